package app.lookup;

import java.util.Collections;
import java.util.List;

/**
 * Keys and addresses shared by the parser, the screens and the URL builder.
 */
public class StringConstants {

    /** Base URLs of the data server, tried in turn. */
    public static final String[] baseUrls = {"http://127.0.0.1:8089/", "http://localhost:8089/"};

    /** Test-device ids for the consent request. */
    public static final List<String> testDeviceIds = Collections.emptyList();

    /**
     * Percentage keys in ReportParser's slot order (MatchActivity fills its bars in the same
     * order). A slot that holds a market's percentage has that market's code.
     */
    public static final String[] primaryValues = {
            "1", "X", "2", "H1", "HX", "H2", "S1", "SX", "S2",
            "PF11", "PF1X", "PF12", "PFX1", "PFXX", "PFX2", "PF21", "PF2X", "PF22",
            "1X", "X2", "12", "H1X", "HX2", "H12", "S1X", "SX2", "S12",
            "PF1X1X", "PF1XX2", "PF1X12", "PFX21X", "PFX2X2", "PFX212", "PF121X", "PF12X2", "PF1212",
            "GG", "NG", "GH", "GA", "HG", "HNG", "HGH", "HGA", "SG", "SNG", "SGH", "SGA",
            "UN 1.5", "OV 1.5", "UN 2.5", "OV 2.5", "UN 3.5", "OV 3.5", "UN 4.5", "OV 4.5",
            "HTU05", "HTO05", "HTU15", "HTO15", "HTU25", "HTO25",
            "SHU05", "SHO05", "SHU15", "SHO15", "SHU25", "SHO25",
            "EV", "OD", "EVH", "ODH", "EVA", "ODA",
            "GS0", "GS1", "GS2", "GS3", "GS4", "GSM",
            "MG12", "MG13", "MG14", "MG15", "MG16", "MG23", "MG24", "MG25", "MG26",
            "MG34", "MG35", "MG36", "MG45", "MG46", "MG56",
            "R00", "R10", "R01", "R20", "R11", "R02", "R30", "R21", "R12", "R03",
            "R40", "R31", "R22", "R13", "R04",
            "AU85", "AO85", "AU95", "AO95", "AU105", "AO105", "AU115", "AO115", "AU125", "AO125",
            "CU25", "CO25", "CU35", "CO35", "CU45", "CO45", "CU55", "CO55", "CU65", "CO65",
            "1U15", "XU15", "2U15", "1O15", "XO15", "2O15", "1U25", "XU25", "2U25", "1O25", "XO25", "2O25",
            "1U35", "XU35", "2U35", "1O35", "XO35", "2O35", "1U45", "XU45", "2U45", "1O45", "XO45", "2O45",
            "1GG", "XGG", "2GG", "1NG", "XNG", "2NG",
            "1XU15", "X2U15", "12U15", "1XO15", "X2O15", "12O15", "1XU25", "X2U25", "12U25", "1XO25", "X2O25", "12O25",
            "1XU35", "X2U35", "12U35", "1XO35", "X2O35", "12O35", "1XU45", "X2U45", "12U45", "1XO45", "X2O45", "12O45",
            "1XGG", "X2GG", "12GG", "1XNG", "X2NG", "12NG",
            "GGU15", "NGU15", "GGO15", "NGO15", "GGU25", "NGU25", "GGO25", "NGO25",
            "GGU35", "NGU35", "GGO35", "NGO35", "GGU45", "NGU45", "GGO45", "NGO45"
    };

    /** The market codes of the odds, in MatchActivity's order. */
    public static final String[] secondaryValues = {
            "1", "X", "2", "1X", "X2", "12", "GG", "NG",
            "UN 1.5", "OV 1.5", "UN 2.5", "OV 2.5", "UN 3.5", "OV 3.5", "UN 4.5", "OV 4.5"
    };

    /** The best types. */
    public static final String[] tertiaryValues = {
            "B0", "B1", "B2", "B3", "B4", "B5", "B6", "B7", "B8", "B9", "B10",
            "B11", "B12", "B13", "B14", "B15", "B16", "B17", "B18", "B19", "B20"
    };
}
