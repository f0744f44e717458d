package unnamed;

/**
 * Country calling codes offered by the country-code picker and used to split a leading
 * international prefix off phone-book numbers. REGIONS pairs each code with its ISO region.
 */
public class CountryCodes {
    public static final String[] REGIONS = {"CN", "HK", "MO", "TW", "US", "CA", "GB", "JP", "KR", "SG", "MY",
            "TH", "VN", "PH", "ID", "IN", "AU", "NZ", "DE", "FR", "IT", "ES", "NL", "SE", "CH", "RU", "BR", "MX",
            "AR", "ZA", "EG", "AE", "SA", "TR", "IL", "PK", "BD", "NG", "KE", "UA", "PL", "PT", "IE", "NO", "DK"};
    public static final String[] CODES = {"86", "852", "853", "886", "1", "1", "44", "81", "82", "65", "60",
            "66", "84", "63", "62", "91", "61", "64", "49", "33", "39", "34", "31", "46", "41", "7", "55", "52",
            "54", "27", "20", "971", "966", "90", "972", "92", "880", "234", "254", "380", "48", "351", "353", "47", "45"};
}
