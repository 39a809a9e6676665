package unnamed;

import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseConfettiView;

import java.util.function.Predicate;

/** A confetti piece that fell more than one particle gap below the view, or faded out. */
public final class ParticleOutOfBounds implements Predicate<PostPurchaseConfettiView.Particle> {
    public final float height;
    public final PostPurchaseConfettiView view;

    public ParticleOutOfBounds(float height, PostPurchaseConfettiView view) {
        this.height = height;
        this.view = view;
    }

    @Override
    public boolean test(PostPurchaseConfettiView.Particle p) {
        return p.y > height + view.particleGap || p.alpha <= 0;
    }
}
