/*
 * Mutable description of a purchasable plan, keyed by an immutable product id and type, with
 * optional price, offer and trial details filled in after construction. The constructor leaves
 * every optional field null or zero; equals compares all ten fields, and hashCode folds them in
 * the same order with 31 as the multiplier.
 */
package unnamed;

public final class PlanInfo {
    public String baseOfferToken;
    public String freeTrialPeriod;
    public String offerToken;
    public String priceString;
    /**
     * Zero until a price is set.
     */
    public long priceMicros;
    /**
     * Required: equals and hashCode dereference productId and type, so a null in either throws
     * NullPointerException.
     */
    public final String productId;
    public com.android.billingclient.api.ProductDetails productDetails;
    public String strikethroughPrice;
    public final String type;
    /**
     * Zero until set; compared and hashed like the price.
     */
    public int discountPercent;

    public PlanInfo(String str, String str2) {
        this.productId = str;
        this.type = str2;
        this.priceString = null;
        this.strikethroughPrice = null;
        this.priceMicros = 0L;
        this.discountPercent = 0;
        this.productDetails = null;
        this.offerToken = null;
        this.baseOfferToken = null;
        this.freeTrialPeriod = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlanInfo)) {
            return false;
        }
        PlanInfo planInfo = (PlanInfo) obj;
        // Nullable fields use Intrinsics.areEqual, which treats two nulls as equal; productId and
        // type use plain equals.
        return this.productId.equals(planInfo.productId) && this.type.equals(planInfo.type) && kotlin.jvm.internal.Intrinsics.areEqual(this.priceString, planInfo.priceString) && kotlin.jvm.internal.Intrinsics.areEqual(this.strikethroughPrice, planInfo.strikethroughPrice) && this.priceMicros == planInfo.priceMicros && this.discountPercent == planInfo.discountPercent && kotlin.jvm.internal.Intrinsics.areEqual(this.productDetails, planInfo.productDetails) && kotlin.jvm.internal.Intrinsics.areEqual(this.offerToken, planInfo.offerToken) && kotlin.jvm.internal.Intrinsics.areEqual(this.baseOfferToken, planInfo.baseOfferToken) && kotlin.jvm.internal.Intrinsics.areEqual(this.freeTrialPeriod, planInfo.freeTrialPeriod);
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.productId.hashCode() * 31 + this.type.hashCode()) * 31;
        String str = this.priceString;
        // Multiplying by 961, that is by 31 twice, adds a zero-valued slot between priceString and
        // strikethroughPrice, in the same place where toString prints monthlyEquivalent=null.
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 961;
        String str2 = this.strikethroughPrice;
        // Long.hashCode folds priceMicros into an int before it is added.
        int hashCode3 = ((hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31 + Long.hashCode(this.priceMicros)) * 31;
        int hashCode4 = (hashCode3 + this.discountPercent) * 31;
        com.android.billingclient.api.ProductDetails details = this.productDetails;
        int hashCode5 = (hashCode4 + (details == null ? 0 : details.hashCode())) * 31;
        String str3 = this.offerToken;
        int hashCode6 = (hashCode5 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.baseOfferToken;
        int hashCode7 = (hashCode6 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.freeTrialPeriod;
        return hashCode7 + (str5 != null ? str5.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // monthlyEquivalent is printed as a literal null; no field backs it.
        return "PlanInfo(productId=" + this.productId + ", type=" + this.type + ", priceString=" + this.priceString + ", monthlyEquivalent=null, strikethroughPrice=" + this.strikethroughPrice + ", priceMicros=" + this.priceMicros + ", discountPercent=" + this.discountPercent + ", productDetails=" + this.productDetails + ", offerToken=" + this.offerToken + ", baseOfferToken=" + this.baseOfferToken + ", freeTrialPeriod=" + this.freeTrialPeriod + ")";
    }
}
