/*
 * Holds the parameters of one ad request as flat public fields, each tagged by a kd3 annotation
 * that carries a string key. Callers fill an instance by assigning fields directly and by adding
 * to the final collections; the class runs no logic of its own beyond two methods that write
 * private fields. Boxed fields start as null so that an unset value differs from false or zero,
 * while primitive fields and a few strings start with a concrete default. Only signalEntries has
 * no key annotation.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdRequestParams {

    /**
     * Starts as the string "0" rather than null, so this key carries a value even when nothing
     * assigns one; slotName, ms, pn and js likewise start as empty strings.
     */
    @kd3("adid_p")
    public String adId = "0";

    /**
     * Final, so callers add sizes to this list in place; the reference cannot be replaced, so
     * reusing the object for another request means clearing it first. adTypes, androidPermissions
     * and hlList follow the same rule.
     */
    @kd3("valid_ad_sizes")
    public final ArrayList<n5> validAdSizes = new ArrayList<>();

    @kd3("is_greater_than_max_allowed_banner_size")
    public boolean greaterThanMaxAllowedBannerSize = false;

    /**
     * Stays null until assigned, so a reader can tell an absent value from an empty one; the boxed
     * Boolean and Integer fields below use null the same way to differ from false and 0.
     */
    @kd3("rafmt")
    public String rafmt = null;

    @kd3("inline_adaptive_slot")
    public Boolean inlineAdaptiveSlot = null;

    @kd3("format")
    public String format = null;

    @kd3("fluid")
    public String fluid = null;

    @kd3("sz")
    public String sz = null;

    /**
     * Primitive numbers such as this float and the int sizes after it start at 0, so an unset
     * value and a real zero cannot be told apart.
     */
    @kd3("u_sd")
    public float uSd = 0.0f;

    @kd3("sw")
    public int sw = 0;

    @kd3("sh")
    public int sh = 0;

    @kd3("u_w")
    public int uW = 0;

    @kd3("u_h")
    public int uH = 0;

    @kd3("u_so")
    public String uSo = null;

    @kd3("slotname")
    public String slotName = "";

    @kd3("rbv")
    public Boolean rbv = null;

    @kd3("rbi")
    public Boolean rbi = null;

    @kd3("start_signals_timestamp")
    public long startSignalsTimestamp = 0;

    /**
     * Unlike the final lists, keywords starts as null and must be assigned a list before anything
     * can be added to it.
     */
    @kd3("kw")
    public ArrayList<String> keywords = null;

    /**
     * The four sam_ fields are independent nullable Integers, one per suffix letter; any subset
     * may be set.
     */
    @kd3("sam_l")
    public Integer samL = null;

    @kd3("sam_t")
    public Integer samT = null;

    @kd3("sam_r")
    public Integer samR = null;

    @kd3("sam_b")
    public Integer samB = null;

    /**
     * Same pattern for the four rc_ keys: each suffixed value is independent and stays null unless
     * assigned.
     */
    @kd3("rc_tl")
    public Integer rcTl = null;

    @kd3("rc_tr")
    public Integer rcTr = null;

    @kd3("rc_bl")
    public Integer rcBl = null;

    @kd3("rc_br")
    public Integer rcBr = null;

    /**
     * Plain int with default 0, unlike the boxed flags, so 0 here is a real value and not an unset
     * marker; tagForUnderAgeOfConsent works the same way.
     */
    @kd3("tag_for_child_directed_treatment")
    public int tagForChildDirectedTreatment = 0;

    @kd3("tfat")
    public Integer tfat = null;

    /**
     * Typed as lx1, the same type used by fwdCommonCldObj and lSignals.
     */
    @kd3("eco")
    public lx1 eco = null;

    @kd3("test_request")
    public boolean testRequest = false;

    @kd3("d_imp_hdr")
    public boolean dImpHdr = false;

    @kd3("ppid")
    public String ppid = null;

    @kd3("url")
    public String url = null;

    /**
     * A Set, so duplicate URLs collapse into one entry; null and an empty set are distinct states.
     */
    @kd3("neighboring_content_urls")
    public Set<String> neighboringContentUrls = null;

    @kd3("custom_targeting")
    public Map<String, String> customTargeting = null;

    @kd3("request_agent")
    public String requestAgent = null;

    @kd3("tag_for_under_age_of_consent")
    public int tagForUnderAgeOfConsent = 0;

    @kd3("max_ad_content_rating")
    public String maxAdContentRating = null;

    @kd3("arek")
    public String arek = null;

    @kd3("ms")
    public String ms = "";

    @kd3("ad_types")
    public final ArrayList<String> adTypes = new ArrayList<>();

    /**
     * LinkedHashMap keeps adapter entries in insertion order when iterated, and as a final field
     * it is filled in place.
     */
    @kd3("installed_adapter_data")
    public final Map<String, w5> installedAdapterData = new LinkedHashMap<>();

    @kd3("app_switched")
    public Boolean appSwitched = null;

    @kd3("android_permissions")
    public final ArrayList<String> androidPermissions = new ArrayList<>();

    /**
     * Built once with argument 0 along with the object; device and sdkEnv are created the same way
     * and, being final, can only change through their own members, never be replaced.
     */
    @kd3("pii")
    public final sr2 pii = new sr2(0);

    @kd3("quality_signals")
    public o03 qualitySignals = null;

    @kd3("am")
    public int am = 0;

    @kd3("ma")
    public boolean ma = false;

    @kd3("sp")
    public boolean sp = false;

    @kd3("muv")
    public int muv = 0;

    @kd3("muv_min")
    public Integer muvMin = null;

    @kd3("muv_max")
    public Integer muvMax = null;

    @kd3("muv_percent")
    public Double muvPercent = null;

    @kd3("rm")
    public int rm = 0;

    @kd3("riv")
    public int riv = 0;

    @kd3("android_app_volume")
    public float androidAppVolume = 0.0f;

    @kd3("android_app_muted")
    public boolean androidAppMuted = false;

    @kd3("device")
    public final gw0 device = new gw0(0);

    @kd3("cldut")
    public long cldut = 0;

    /**
     * fwd_cld has a string form here and an object form in fwdCldObj under its own key; the two
     * are set independently, and fwd_common_cld repeats this pairing.
     */
    @kd3("fwd_cld")
    public String fwdCld = null;

    @kd3("fwd_cld_obj")
    public sw1 fwdCldObj = null;

    @kd3("fwd_common_cld")
    public String fwdCommonCld = null;

    @kd3("fwd_common_cld_obj")
    public lx1 fwdCommonCldObj = null;

    /**
     * Starts as an empty Bundle while extras starts as null, so writing into sharedPref needs no
     * null check at first but using extras does.
     */
    @kd3("shared_pref")
    public Bundle sharedPref = new Bundle();

    @kd3("gct")
    public String gct = null;

    @kd3("de")
    public String de = null;

    @kd3("collect_response_logs")
    public Boolean collectResponseLogs = null;

    @kd3("test_mode")
    public int testMode = 0;

    @kd3("linked_device")
    public int linkedDevice = 0;

    @kd3("inspector_extras")
    public String inspectorExtras = null;

    @kd3("risd")
    public Integer risd = null;

    @kd3("omid_v")
    public String omidV = null;

    @kd3("client_omid_v")
    public String clientOmidV = null;

    @kd3("client_omid_p")
    public String clientOmidP = null;

    @kd3("pn")
    public String pn = "";

    @kd3("vc")
    public Integer vc = null;

    @kd3("an")
    public String an = null;

    @kd3("vnm")
    public String vnm = null;

    @kd3("dl")
    public String dl = null;

    @kd3("request_id")
    public String requestId = null;

    @kd3("rtb")
    public String rtb = null;

    /**
     * The only field without a kd3 key; it holds db3 entries from the ads_mobile_sdk package and
     * starts null.
     */
    public List<ads_mobile_sdk.db3> signalEntries = null;

    @kd3("gmp_app_id")
    public String gmpAppId = null;

    @kd3("fbs_aiid")
    public String fbsAiid = null;

    @kd3("fbs_aeid")
    public String fbsAeid = null;

    @kd3("apm_id_origin")
    public String apmIdOrigin = null;

    @kd3("app_wp_code")
    public String appWpCode = null;

    @kd3("app_code")
    public String appCode = null;

    @kd3("js")
    public String js = "";

    /**
     * Final and initialized to false, so this key always holds false.
     */
    @kd3("is_nonagon")
    public final boolean isNonagon = false;

    /**
     * The only boolean field that starts as true.
     */
    @kd3("is_decagon")
    public boolean isDecagon = true;

    @kd3("extra_caps")
    public String extraCaps = null;

    @kd3("target_api")
    public Integer targetApi = null;

    @kd3("ev")
    public String ev = null;

    @kd3("sdk_env")
    public final hb3 sdkEnv = new hb3(0);

    @kd3("cog")
    public Boolean cog = null;

    @kd3("coh")
    public Boolean coh = null;

    @kd3("gl")
    public String gl = null;

    @kd3("dgl")
    public String dgl = null;

    @kd3("simulator")
    public Boolean simulator = null;

    @kd3("is_latchsky")
    public boolean isLatchsky = false;

    @kd3("hl")
    public String hl = null;

    @kd3("client_hl")
    public String clientHl = null;

    /**
     * Final list of hl values, kept alongside the single hl and clientHl strings.
     */
    @kd3("hl_list")
    public final ArrayList<String> hlList = new ArrayList<>();

    @kd3("dlc")
    public String dlc = null;

    @kd3("mv")
    public String mv = null;

    @kd3("submodel")
    public String submodel = null;

    @kd3("is_bstar")
    public Boolean isBstar = null;

    @kd3("build_api_level")
    public Integer buildApiLevel = null;

    @kd3("osver")
    public String osver = null;

    @kd3("carrier")
    public String carrier = null;

    @kd3("cnt")
    public Integer cnt = null;

    @kd3("gnt")
    public Integer gnt = null;

    @kd3("pt")
    public Integer pt = null;

    @kd3("eid")
    public String eid = null;

    @kd3("support_transparent_background")
    public Boolean supportTransparentBackground = null;

    @kd3("session_id")
    public String sessionId = null;

    @kd3("ad_unit_quality_signals")
    public p5 adUnitQualitySignals = null;

    @kd3("extras")
    public Bundle extras = null;

    @kd3("native_version")
    public Integer nativeVersion = null;

    @kd3("native_templates")
    public List<String> nativeTemplates = null;

    @kd3("native_custom_templates")
    public List<String> nativeCustomTemplates = null;

    @kd3("enable_native_media_orientation")
    public Boolean enableNativeMediaOrientation = null;

    @kd3("native_media_orientation")
    public String nativeMediaOrientation = null;

    @kd3("use_custom_mute")
    public Boolean useCustomMute = null;

    @kd3("ccg_on")
    public Boolean ccgOn = null;

    @kd3("sccg_dir")
    public Integer sccgDir = null;

    @kd3("sccg_tap")
    public Boolean sccgTap = null;

    @kd3("video")
    public t64 video = null;

    @kd3("disable_image_loading")
    public Boolean disableImageLoading = null;

    @kd3("preferred_ad_choices_position")
    public Integer preferredAdChoicesPosition = null;

    @kd3("nrwv")
    public Integer nrwv = null;

    @kd3("ibrr")
    public Boolean ibrr = null;

    @kd3("iconad")
    public Boolean iconad = null;

    @kd3("picture_in_picture")
    public Boolean pictureInPicture = null;

    @kd3("squeezeback")
    public Boolean squeezeback = null;

    @kd3("iconad_placement")
    public Integer iconadPlacement = null;

    @kd3("iconad_faids")
    public String iconadFaids = null;

    @kd3("correlation_id")
    public String correlationId = null;

    @kd3("uses_media_view")
    public Boolean usesMediaView = null;

    @kd3("ins_pn")
    public String insPn = null;

    @kd3("ini_pn")
    public String iniPn = null;

    @kd3("signal_type")
    public String signalType = null;

    @kd3("scar")
    public Boolean scar = null;

    @kd3("ppt_p13n")
    public Integer pptP13n = null;

    @kd3("lft")
    public Integer lft = null;

    @kd3("p_signals")
    public Map<String, String> pSignals = null;

    @kd3("is_sdk_preload")
    public Boolean isSdkPreload = null;

    @kd3("dspct")
    public Integer dspct = null;

    @kd3("l_signals")
    public lx1 lSignals = null;

    @kd3("holding_hand")
    public String holdingHand = null;

    @kd3("idh")
    public Boolean idh = null;

    @kd3("phone_orientation")
    public Integer phoneOrientation = null;

    @kd3("parent_ad_config")
    public kq2 parentAdConfig = null;

    @kd3("m_state")
    public Map<String, String> mState = null;

    @kd3("max_num_ads")
    public Integer maxNumAds = null;

    @kd3("csrb_output")
    public q80 csrbOutput = null;

    @kd3("parent_common_config")
    public lq2 parentCommonConfig = null;

    /**
     * Private, unlike most fields here; it changes only through setTsi.
     */
    @kd3("tsi")
    private Long tsi = null;

    /**
     * Private and null until enableS2sRr sets it to 1; nothing in this class writes any other
     * value.
     */
    @kd3("s2s_rr")
    private Integer s2sRr = null;

    @kd3("ic")
    private Boolean ic = null;

    @kd3("isi")
    public Boolean isi = null;

    @kd3("max_shd_s")
    public Integer maxShdS = null;

    @kd3("max_w")
    public Integer maxW = null;

    @kd3("max_h")
    public Integer maxH = null;

    @kd3("pcr")
    public Boolean pcr = null;

    @kd3("cpr")
    public Boolean cpr = null;

    @kd3("client_eoid")
    public String clientEoid = null;

    @kd3("client_eoid_timestamp")
    public Long clientEoidTimestamp = null;

    @kd3("jsrt")
    public Integer jsrt = null;

    /**
     * Accepts null, which returns tsi to its unset state.
     */
    public final void setTsi(Long tsi) {
        this.tsi = tsi;
    }

    /**
     * Calling this again leaves the value at 1; the class offers no way back to null.
     */
    public final void enableS2sRr() {
        this.s2sRr = 1;
    }
}
