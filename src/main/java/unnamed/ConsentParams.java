/*
 * Builds JSON-encoded lists of consent key descriptors and passes each one through the inherited
 * getFlag call. buildConsentEntry turns a small code and a key name into a map that has the name
 * under both bk and sk plus a mapped numeric type. getSpConsentJsonString appends eighteen such
 * entries. getFullConsentCheckMap builds two maps of key, match value and type. Both lists are
 * serialized with toString before getFlag is called, and its result is cast to String.
 */
package unnamed;

public final class ConsentParams extends BaseRequest {

    public ConsentParams(FlagSource flagSource) {
        super(flagSource);
    }

    /**
     * Codes 1 to 4 map to types -1, 0, 1 and 2, and any other code throws instead of returning.
     * For example, (3, "gad_rdp") gives a map with bk and sk both set to gad_rdp and type 1.
     */
    public static JsonMap buildConsentEntry(int i, String str) {
        JsonMap entry = new JsonMap();
        entry.putString("bk", str);
        entry.putString("sk", str);
        Integer valueType;
        switch (i) {
            case 1:
                valueType = -1;
                break;
            case 2:
                valueType = 0;
                break;
            case 3:
                valueType = 1;
                break;
            case 4:
                valueType = 2;
                break;
            default:
                throw null;
        }
        entry.putNumber(valueType, "type");
        return entry;
    }

    /**
     * Entries stay in the order they are appended here when serialized. The JSON text goes to
     * getFlag under the key gads:sp:json_string, and the cast fails with ClassCastException if
     * getFlag returns something other than a String.
     */
    public final String getSpConsentJsonString() {
        JsonList consents = new JsonList();
        consents.append(buildConsentEntry(2, "IABTCF_AddtlConsent"));
        consents.append(buildConsentEntry(4, "IABConsent_CMPPresent"));
        consents.append(buildConsentEntry(3, "IABTCF_CmpSdkID"));
        consents.append(buildConsentEntry(2, "IABConsent_ConsentString"));
        consents.append(buildConsentEntry(3, "IABTCF_gdprApplies"));
        consents.append(buildConsentEntry(2, "IABGPP_HDR_GppString"));
        consents.append(buildConsentEntry(2, "IABGPP_GppSID"));
        consents.append(buildConsentEntry(3, "gad_has_consent_for_cookies"));
        consents.append(buildConsentEntry(2, "IABConsent_ParsedPurposeConsents"));
        consents.append(buildConsentEntry(2, "personalized_ad_status"));
        consents.append(buildConsentEntry(3, "IABTCF_PolicyVersion"));
        consents.append(buildConsentEntry(2, "IABUSPrivacy_String"));
        consents.append(buildConsentEntry(2, "IABTCF_PurposeConsents"));
        consents.append(buildConsentEntry(3, "gad_rdp"));
        consents.append(buildConsentEntry(2, "IABConsent_SubjectToGDPR"));
        consents.append(buildConsentEntry(2, "IABTCF_TCString"));
        consents.append(buildConsentEntry(2, "IABConsent_ParsedVendorConsents"));
        consents.append(buildConsentEntry(2, "UMP_eids"));
        return (String) getFlag("gads:sp:json_string", consents.toString(), ads_mobile_sdk.is.a);
    }

    public final String getFullConsentCheckMap() {
        JsonList consents = new JsonList();
        JsonMap entry = new JsonMap();
        entry.putString("consent_key", "gad_has_consent_for_cookies");
        entry.putString("consent_value_match", "0");
        // Both entries share consent_value_type 1. The first matches gad_has_consent_for_cookies
        // against "0", and the second matches IABTCF_gdprApplies against "1".
        Integer valueType = 1;
        entry.putNumber(valueType, "consent_value_type");
        consents.append(entry);
        JsonMap entry2 = new JsonMap();
        entry2.putString("consent_key", "IABTCF_gdprApplies");
        entry2.putString("consent_value_match", "1");
        entry2.putNumber(valueType, "consent_value_type");
        consents.append(entry2);
        return (String) getFlag("gads:full_consent_check_map", consents.toString(), ads_mobile_sdk.is.a);
    }
}
