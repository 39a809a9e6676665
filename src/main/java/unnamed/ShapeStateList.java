/*
 * Maps view state sets to shape appearances, read from an XML selector whose item children each
 * pair a shape with state attributes. createFromResources opens the resource and parseStateItems
 * feeds every item into a Builder, whose parallel stateSpecs and shapes arrays become the list.
 * Lookup picks the first matching spec, then a wildcard spec, then the default shape, and optional
 * per-corner overrides replace corner sizes on the result.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import com.prilanix.batterymeter.R;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ShapeStateList implements ng3 {

    /**
     * Number of filled entries; the arrays may be longer, with slots past stateCount unused.
     */
    public final int stateCount;
    /**
     * Entry i is the state spec for shapes[i]; positive ids must be set and negative ids must be
     * clear for a match.
     */
    public final int[][] stateSpecs;
    public final og3[] shapes;

    /**
     * Per-corner overrides; a null one leaves that corner of the chosen shape as is.
     */
    public final zn3 topLeftOverride;
    public final zn3 topRightOverride;
    public final zn3 bottomRightOverride;
    public final zn3 bottomLeftOverride;

    /**
     * Returns null when the attribute has no resource, when the resource is not of type xml, or
     * when no item was added.
     */
    public static ShapeStateList createFromResources(
            Context context, TypedArray data, int index) {
        int shapeAppearanceResId = data.getResourceId(index, 0);
        if (shapeAppearanceResId == 0) {
            return null;
        }
        String resTypeName =
                context.getResources().getResourceTypeName(shapeAppearanceResId);
        if (Objects.equals(resTypeName, "xml")) {
            ShapeStateList.Builder result = new ShapeStateList.Builder();
            // The no-arg Builder leaves its arrays null, so reset must run before any item is
            // added.
            result.reset();
            try {
                try (XmlResourceParser parser =
                             context.getResources().getXml(shapeAppearanceResId)) {
                    AttributeSet attrs = Xml.asAttributeSet(parser);
                    int type;
                    // Skips prolog and whitespace events until the root element; an empty document
                    // falls through to the exception below, which the catch handles.
                    while ((type = parser.next()) != XmlPullParser.START_TAG
                            && type != XmlPullParser.END_DOCUMENT) {
                        // Seek parser to start tag.
                    }
                    if (type != XmlPullParser.START_TAG) {
                        throw new XmlPullParserException("No start tag found");
                    }
                    // Only a selector root is read; any other root adds nothing, so build returns
                    // null.
                    if (parser.getName().equals("selector")) {
                        parseStateItems(result, context, parser, attrs, context.getTheme());
                    }
                }
            } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
                // On a parse, I/O or missing-resource error the arrays and default shape are
                // replaced with fresh ones before build.
                result.reset();
            }
            return result.build();
        }
        return null;
    }

    /**
     * Consumes events up to the end tag of the current element, adding one state shape per direct
     * item child in document order.
     */
    public static void parseStateItems(
            ShapeStateList.Builder result,
            Context context,
            XmlResourceParser parser,
            AttributeSet attrs,
            Resources.Theme theme)
            throws IOException, XmlPullParserException {

        // Children sit one level below the current element, e.g. items at depth 2 under a selector
        // at depth 1.
        int innerDepth = parser.getDepth() + 1;
        int type;

        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            int depth = parser.getDepth();
            // An end tag shallower than the children is the parent's own end tag, so parsing stops
            // there.
            if (depth < innerDepth && type == XmlPullParser.END_TAG) {
                break;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            // Grandchildren and non-item elements are skipped, so only direct items contribute.
            if (depth > innerDepth || !parser.getName().equals("item")) {
                continue;
            }

            // Parse shape from item.
            TypedArray ta;
            Resources resources = context.getResources();
            int[] attributeSet = u03.z;
            if (theme == null) {
                ta = resources.obtainAttributes(attrs, attributeSet);
            } else {
                ta = theme.obtainStyledAttributes(attrs, attributeSet, 0, 0);
            }
            // Indices 0 and 1 of the u03.z attribute array give the shape and overlay resource
            // ids, 0 when absent.
            int shapeId = ta.getResourceId(0, 0);
            int shapeOverlayId = ta.getResourceId(1, 0);
            og3 shape =
                    og3.g(context, shapeId, shapeOverlayId).a();
            ta.recycle();

            int attrCount = attrs.getAttributeCount();
            int[] states = new int[attrCount];
            int stateIndex = 0;
            // Every attribute other than the two shape attributes is treated as a state:
            // state_pressed="true" stores the attribute id, "false" stores its negation.
            for (int i = 0; i < attrCount; i++) {
                // get state, positive value if it appears, negative value if it does not
                final int stateResId = attrs.getAttributeNameResource(i);
                if (stateResId == R.attr.shapeAppearance || stateResId == R.attr.shapeAppearanceOverlay) {
                    continue;
                }
                final boolean stateSet = attrs.getAttributeBooleanValue(i, false);
                states[stateIndex++] = stateSet ? stateResId : -stateResId;
            }

            // Only the first stateIndex entries are kept; an item with no state attributes gets an
            // empty spec, which becomes the default shape.
            int[] trimmedStates = StateSet.trimStateSet(states, stateIndex);
            result.addStateShape(trimmedStates, shape);
        }
    }

    /**
     * Stores the builder's arrays by reference rather than copying them.
     */
    public ShapeStateList(Builder builder) {
        stateCount = builder.stateCount;
        defaultShape = builder.defaultShape;
        stateSpecs = builder.stateSpecs;
        shapes = builder.shapes;
        topLeftOverride = builder.topLeftOverride;
        topRightOverride = builder.topRightOverride;
        bottomRightOverride = builder.bottomRightOverride;
        bottomLeftOverride = builder.bottomLeftOverride;
    }

    /**
     * Should not be modified directly, use {@link #resolveDefaultShape()} to get the resolved
     * default shape.
     */
    public final og3 defaultShape;

    public static final class Builder {

        public og3 defaultShape;
        public int stateCount;
        public int[][] stateSpecs;
        public og3[] shapes;

        public zn3 topLeftOverride;
        public zn3 topRightOverride;
        public zn3 bottomRightOverride;
        public zn3 bottomLeftOverride;

        /**
         * Starts with a wildcard entry that matches any state and also becomes the default shape.
         */
        public Builder(og3 defaultShape) {
            reset();
            addStateShape(StateSet.WILD_CARD, defaultShape);
        }

        /**
         * Leaves the arrays null; call reset or assign them before addStateShape.
         */
        public Builder() {
        }

        /**
         * Replaces the default shape and both arrays with fresh ones of capacity 10; stateCount
         * and the corner overrides are not changed.
         */
        public final void reset() {
            defaultShape = new og3();
            stateSpecs = new int[10][];
            shapes = new og3[10];
        }

        /**
         * A builder with no entries builds null instead of an empty list.
         */
        public final ShapeStateList build() {
            if (stateCount == 0) {
                return null;
            }
            return new ShapeStateList(this);
        }

        public final void addStateShape(int[] stateSpec, og3 shapeAppearanceModel) {
            // The first entry added, and any entry with an empty spec, becomes the default shape;
            // a later empty spec replaces an earlier default.
            if (stateCount == 0 || stateSpec.length == 0) {
                defaultShape = shapeAppearanceModel;
            }
            // expand array if needed
            if (stateCount >= stateSpecs.length) {
                int[][] newStateSpecs = new int[stateCount + 10][];
                System.arraycopy(stateSpecs, 0, newStateSpecs, 0, stateCount);
                this.stateSpecs = newStateSpecs;

                og3[] newShapes = new og3[stateCount + 10];
                System.arraycopy(shapes, 0, newShapes, 0, stateCount);
                shapes = newShapes;
            }
            stateSpecs[stateCount] = stateSpec;
            shapes[stateCount] = shapeAppearanceModel;
            stateCount++;
        }
    }

    /**
     * Returns the shape of the first state spec matching the given state set.
     */
    @Override
    public final og3 b(int[] stateSet) {
        // Scans entries in insertion order, so an earlier broader spec hides a later narrower one.
        int idx = -1;
        for (int i = 0; i < stateCount; i++) {
            if (StateSet.stateSetMatches(stateSpecs[i], stateSet)) {
                idx = i;
                break;
            }
        }
        if (idx < 0) {
            // no match - try and find * (wildcard)
            for (int i = 0; i < stateCount; i++) {
                if (StateSet.stateSetMatches(stateSpecs[i], StateSet.WILD_CARD)) {
                    idx = i;
                    break;
                }
            }
        }

        og3 original = idx < 0 ? defaultShape : shapes[idx];

        final zn3 topLeftOverride = this.topLeftOverride;
        final zn3 topRightOverride = this.topRightOverride;
        final zn3 bottomRightOverride = this.bottomRightOverride;
        final zn3 bottomLeftOverride = this.bottomLeftOverride;
        // Rebuilds the chosen shape through its builder, giving each corner with a non-null
        // override the size that override resolves for this state set.
        if (topLeftOverride != null
                || topRightOverride != null
                || bottomRightOverride != null
                || bottomLeftOverride != null) {
            og3.a overriddenBuilder = original.l();

            if (topLeftOverride != null) {
                overriddenBuilder.e = topLeftOverride.c(stateSet);
            }

            if (topRightOverride != null) {
                overriddenBuilder.f = topRightOverride.c(stateSet);
            }

            if (bottomRightOverride != null) {
                overriddenBuilder.h = bottomRightOverride.c(stateSet);
            }

            if (bottomLeftOverride != null) {
                overriddenBuilder.g = bottomLeftOverride.c(stateSet);
            }

            return overriddenBuilder.a();
        }
        return original;
    }

    /**
     * Returns the underlying shapes for each state.
     *
     * @see #b(int[])
     */
    @Override
    public final og3[] c() {
        return shapes;
    }

    /**
     * Returns the default state shape.
     */
    @Override
    public final og3 d() {
        return resolveDefaultShape();
    }

    /**
     * Applies the same corner overrides as b but takes each override's b field instead of a
     * state-resolved value.
     */
    public final og3 resolveDefaultShape() {
        final og3 original = defaultShape;
        final zn3 topLeftOverride = this.topLeftOverride;
        final zn3 topRightOverride = this.topRightOverride;
        final zn3 bottomRightOverride = this.bottomRightOverride;
        final zn3 bottomLeftOverride = this.bottomLeftOverride;
        if (topLeftOverride != null
                || topRightOverride != null
                || bottomRightOverride != null
                || bottomLeftOverride != null) {
            og3.a overriddenBuilder = original.l();

            if (topLeftOverride != null) {
                overriddenBuilder.e = topLeftOverride.b;
            }

            if (topRightOverride != null) {
                overriddenBuilder.f = topRightOverride.b;
            }

            if (bottomRightOverride != null) {
                overriddenBuilder.h = bottomRightOverride.b;
            }

            if (bottomLeftOverride != null) {
                overriddenBuilder.g = bottomLeftOverride.b;
            }

            return overriddenBuilder.a();
        }
        return original;
    }

    /**
     * Returns the default shape transformed with the given {@code h33}.
     */
    @Override
    public final og3 e(h33 transformation) {
        return resolveDefaultShape().e(transformation);
    }

    /**
     * Returns the default shape with the given corner size.
     */
    @Override
    public final og3 a(float size) {
        return resolveDefaultShape().a(size);
    }

    /**
     * Returns whether the shape is stateful: there is more than one shape set specified or the corner
     * size is tied to a stateful dimension.
     */
    @Override
    public final boolean f() {
        // Stateful when there is more than one entry or any override's a field exceeds 1, e.g. one
        // entry with a top-left override whose a is 2 gives true.
        boolean cornersConstant =
                topLeftOverride == null || topLeftOverride.a <= 1;
        cornersConstant &= topRightOverride == null || topRightOverride.a <= 1;
        cornersConstant &= bottomRightOverride == null || bottomRightOverride.a <= 1;
        cornersConstant &= bottomLeftOverride == null || bottomLeftOverride.a <= 1;
        return stateCount > 1 || !cornersConstant;
    }

    /**
     * Returns a builder holding a copy of this state list.
     */
    public final Builder toBuilder() {
        // Gives the builder new arrays of the same capacity holding the first stateCount
        // references, so adding to it does not touch this list; the spec arrays themselves are
        // shared.
        Builder result = new Builder();

        result.stateCount = stateCount;
        result.defaultShape = defaultShape;

        result.stateSpecs = new int[stateSpecs.length][];
        result.shapes = new og3[shapes.length];
        System.arraycopy(stateSpecs, 0, result.stateSpecs, 0, result.stateCount);
        System.arraycopy(shapes, 0, result.shapes, 0, result.stateCount);

        result.topLeftOverride = topLeftOverride;
        result.topRightOverride = topRightOverride;
        result.bottomRightOverride = bottomRightOverride;
        result.bottomLeftOverride = bottomLeftOverride;

        return result;
    }
}
