/*
 * Holds three fixed tables of OrbitalTerm coefficients as public static arrays, read directly by
 * other code, with no methods of its own. Each table is an array of rows, and each row is an array
 * of terms built from three numbers. longitudeTerms and latitudeTerms have five rows and
 * distanceTerms has four, so code that walks rows must use each table's own length. Within every
 * row the terms are sorted by their first number, largest first, with equal values left next to
 * each other.
 */
package com.evridex.orbtrack;

/**
 * Abstract with only static fields, so it is never instantiated and serves as a namespace for the
 * tables. final fixes only the outer references, so the rows and terms are the same objects for
 * every reader, and an element written by one caller is seen by all.
 */
public abstract class OrbitalSeriesTable {


    /**
     * Row sizes are 17, 13, 6, 4, 1 for longitudeTerms; 38, 18, 7, 4, 1 for latitudeTerms; and 32,
     * 15, 5, 1 for distanceTerms. Terms whose third number is 0 have a second number of either 0.0
     * or 3.14159265, which is pi to eight places. Every row of latitudeTerms starts with such a
     * term, as does the first row of distanceTerms. Every second number lies from 0 up to just
     * below 2 pi. 38.133035638 appears in all rows except the last of latitudeTerms, and
     * 76.266071276 is exactly twice it.
     */
    public static final OrbitalTerm[][]
    longitudeTerms = {

        {
            new OrbitalTerm(3088623.0, 1.44104373, 38.133035638),
            new OrbitalTerm(27780.0, 5.91271883, 76.266071276),
            new OrbitalTerm(27624.0, 0.0, 0.0),
            new OrbitalTerm(15448.0, 3.50877081, 39.617508346),
            new OrbitalTerm(15355.0, 2.52123799, 36.64856293),
            new OrbitalTerm(2000.0, 1.5099867, 74.781598567),
            new OrbitalTerm(1968.0, 4.37778196, 1.48447271),
            new OrbitalTerm(1015.0, 3.21561036, 35.164090221),
            new OrbitalTerm(606.0, 2.80246601, 73.297125859),
            new OrbitalTerm(595.0, 2.12892708, 41.101981054),
            new OrbitalTerm(589.0, 3.18655883, 2.96894542),
            new OrbitalTerm(402.0, 4.16883287, 114.399106913),
            new OrbitalTerm(280.0, 1.6816531, 77.750543984),
            new OrbitalTerm(262.0, 3.76722705, 213.299095438),
            new OrbitalTerm(254.0, 3.27120499, 453.424893819),
            new OrbitalTerm(206.0, 4.25652349, 529.690965095),
            new OrbitalTerm(140.0, 3.52969556, 137.033024162)
        },

        {
            new OrbitalTerm(227279.0, 3.8079309, 38.133035638),
            new OrbitalTerm(1803.0, 1.97576485, 76.266071276),
            new OrbitalTerm(1433.0, 3.14159265, 0.0),
            new OrbitalTerm(1386.0, 4.82555548, 36.64856293),
            new OrbitalTerm(1073.0, 6.08054241, 39.617508346),
            new OrbitalTerm(148.0, 3.85766231, 74.781598567),
            new OrbitalTerm(136.0, 0.477649573, 1.48447271),
            new OrbitalTerm(70.0, 6.18782052, 35.164090221),
            new OrbitalTerm(52.0, 5.05221792, 73.297125859),
            new OrbitalTerm(43.0, 0.307217372, 114.399106913),
            new OrbitalTerm(37.0, 4.89476629, 41.101981054),
            new OrbitalTerm(37.0, 5.75999349, 2.96894542),
            new OrbitalTerm(26.0, 5.21566336, 213.299095438)
        },

        {
            new OrbitalTerm(9691.0, 5.5712375, 38.133035638),
            new OrbitalTerm(79.0, 3.62705474, 76.266071276),
            new OrbitalTerm(72.0, 0.454766886, 36.64856293),
            new OrbitalTerm(59.0, 3.14159265, 0.0),
            new OrbitalTerm(30.0, 1.60671722, 39.617508346),
            new OrbitalTerm(6.0, 5.60736757, 74.781598567)
        },

        {
            new OrbitalTerm(273.0, 1.01688979, 38.133035638),
            new OrbitalTerm(2.0, 0.0, 0.0),
            new OrbitalTerm(2.0, 2.36805657, 36.64856293),
            new OrbitalTerm(2.0, 5.33364321, 76.266071276)
        },

        {
            new OrbitalTerm(6.0, 2.66872693, 38.133035638)
        }
    },

    latitudeTerms = {

        {
            new OrbitalTerm(531188633.0, 0.0, 0.0),
            new OrbitalTerm(1798476.0, 2.90101273, 38.133035638),
            new OrbitalTerm(1019728.0, 0.485809237, 1.48447271),
            new OrbitalTerm(124532.0, 4.83008091, 36.64856293),
            new OrbitalTerm(42064.0, 5.41054992, 2.96894542),
            new OrbitalTerm(37715.0, 6.09221835, 35.164090221),
            new OrbitalTerm(33785.0, 1.24488866, 76.266071276),
            new OrbitalTerm(16483.0, 7.7293e-05, 491.557929457),
            new OrbitalTerm(9199.0, 4.9374706, 39.617508346),
            new OrbitalTerm(8994.0, 0.274621426, 175.1660598),
            new OrbitalTerm(4216.0, 1.98711914, 73.297125859),
            new OrbitalTerm(3365.0, 1.03590122, 33.679617513),
            new OrbitalTerm(2285.0, 4.20606933, 4.45341812),
            new OrbitalTerm(1434.0, 2.78340433, 74.781598567),
            new OrbitalTerm(900.0, 2.07606702, 109.945688789),
            new OrbitalTerm(745.0, 3.1903253, 71.812653151),
            new OrbitalTerm(506.0, 5.7478537, 114.399106913),
            new OrbitalTerm(400.0, 0.349723426, 1021.248894551),
            new OrbitalTerm(345.0, 3.4618621, 41.101981054),
            new OrbitalTerm(340.0, 3.303699, 77.750543984),
            new OrbitalTerm(323.0, 2.24815189, 32.195144805),
            new OrbitalTerm(306.0, 0.496840399, 0.521264862),
            new OrbitalTerm(287.0, 4.50523446, 0.04818411),
            new OrbitalTerm(282.0, 2.2456558, 146.594251718),
            new OrbitalTerm(267.0, 4.8893261, 0.963207847),
            new OrbitalTerm(252.0, 5.78166597, 388.465155238),
            new OrbitalTerm(245.0, 1.24693338, 9.56122756),
            new OrbitalTerm(233.0, 2.50459795, 137.033024162),
            new OrbitalTerm(227.0, 1.79713054, 453.424893819),
            new OrbitalTerm(170.0, 3.32390631, 108.46121608),
            new OrbitalTerm(151.0, 2.19153094, 33.940249944),
            new OrbitalTerm(150.0, 2.9970611, 5.93789083),
            new OrbitalTerm(148.0, 0.859489861, 111.430161497),
            new OrbitalTerm(119.0, 3.67706204, 2.44768055),
            new OrbitalTerm(109.0, 2.41599378, 183.242814648),
            new OrbitalTerm(103.0, 0.040789667, 0.260632431),
            new OrbitalTerm(103.0, 4.40441222, 70.328180442),
            new OrbitalTerm(102.0, 5.70539237, 0.111874585)
        },

        {
            new OrbitalTerm(3837687717.0, 0.0, 0.0),
            new OrbitalTerm(16604.0, 4.8631913, 1.48447271),
            new OrbitalTerm(15807.0, 2.27923489, 38.133035638),
            new OrbitalTerm(3335.0, 3.68199676, 76.266071276),
            new OrbitalTerm(1306.0, 3.67320813, 2.96894542),
            new OrbitalTerm(605.0, 1.50477748, 35.164090221),
            new OrbitalTerm(179.0, 3.45318524, 39.617508346),
            new OrbitalTerm(107.0, 2.45126138, 4.45341812),
            new OrbitalTerm(106.0, 2.75479327, 33.679617513),
            new OrbitalTerm(73.0, 5.48724733, 36.64856293),
            new OrbitalTerm(57.0, 1.85767603, 114.399106913),
            new OrbitalTerm(57.0, 5.21649805, 0.521264862),
            new OrbitalTerm(35.0, 4.51676828, 74.781598567),
            new OrbitalTerm(32.0, 5.9041149, 77.750543984),
            new OrbitalTerm(30.0, 3.67043294, 388.465155238),
            new OrbitalTerm(29.0, 5.16877529, 9.56122756),
            new OrbitalTerm(29.0, 5.16732589, 2.44768055),
            new OrbitalTerm(26.0, 5.24526282, 168.052512799)
        },

        {
            new OrbitalTerm(53893.0, 0.0, 0.0),
            new OrbitalTerm(296.0, 1.85520292, 1.48447271),
            new OrbitalTerm(281.0, 1.19084539, 38.133035638),
            new OrbitalTerm(270.0, 5.72143228, 76.266071276),
            new OrbitalTerm(23.0, 1.21035597, 2.96894542),
            new OrbitalTerm(9.0, 4.42544992, 35.164090221),
            new OrbitalTerm(7.0, 0.540333068, 2.44768055)
        },

        {
            new OrbitalTerm(31.0, 0.0, 0.0),
            new OrbitalTerm(15.0, 1.35337076, 76.266071276),
            new OrbitalTerm(12.0, 6.04431419, 1.48447271),
            new OrbitalTerm(12.0, 6.11257808, 38.133035638)
        },

        {
            new OrbitalTerm(114.0, 3.14159265, 0.0)
        }
    },

    distanceTerms = {

        {
            new OrbitalTerm(3007013206.0, 0.0, 0.0),
            new OrbitalTerm(27062259.0, 1.32999459, 38.133035638),
            new OrbitalTerm(1691764.0, 3.25186139, 36.64856293),
            new OrbitalTerm(807831.0, 5.18592836, 1.48447271),
            new OrbitalTerm(537761.0, 4.52113903, 35.164090221),
            new OrbitalTerm(495726.0, 1.57105655, 491.557929457),
            new OrbitalTerm(274572.0, 1.84552257, 175.1660598),
            new OrbitalTerm(135134.0, 3.37220607, 39.617508346),
            new OrbitalTerm(121802.0, 5.79754444, 76.266071276),
            new OrbitalTerm(100895.0, 0.377027487, 73.297125859),
            new OrbitalTerm(69792.0, 3.79617227, 2.96894542),
            new OrbitalTerm(46688.0, 5.7493781, 33.679617513),
            new OrbitalTerm(24594.0, 0.508017282, 109.945688789),
            new OrbitalTerm(16939.0, 1.59422167, 71.812653151),
            new OrbitalTerm(14230.0, 1.07786113, 74.781598567),
            new OrbitalTerm(12012.0, 1.92062132, 1021.248894551),
            new OrbitalTerm(8395.0, 0.678168955, 146.594251718),
            new OrbitalTerm(7572.0, 1.07149263, 388.465155238),
            new OrbitalTerm(5721.0, 2.59059512, 4.45341812),
            new OrbitalTerm(4840.0, 1.90685991, 41.101981054),
            new OrbitalTerm(4483.0, 2.90573457, 529.690965095),
            new OrbitalTerm(4421.0, 1.74993797, 108.46121608),
            new OrbitalTerm(4354.0, 0.679856624, 32.195144805),
            new OrbitalTerm(4270.0, 3.41343866, 453.424893819),
            new OrbitalTerm(3381.0, 0.848106833, 183.242814648),
            new OrbitalTerm(2881.0, 1.98600105, 137.033024162),
            new OrbitalTerm(2879.0, 3.67415902, 350.3321196),
            new OrbitalTerm(2636.0, 3.09755943, 213.299095438),
            new OrbitalTerm(2530.0, 5.79839567, 490.073456749),
            new OrbitalTerm(2523.0, 0.486308, 493.042402165),
            new OrbitalTerm(2306.0, 2.80962936, 70.328180442),
            new OrbitalTerm(2087.0, 0.618583783, 33.940249944)
        },

        {
            new OrbitalTerm(236339.0, 0.704980112, 38.133035638),
            new OrbitalTerm(13220.0, 3.320155, 1.48447271),
            new OrbitalTerm(8622.0, 6.21628952, 35.164090221),
            new OrbitalTerm(2702.0, 1.88140667, 39.617508346),
            new OrbitalTerm(2155.0, 2.09431198, 2.96894542),
            new OrbitalTerm(2153.0, 5.16873841, 76.266071276),
            new OrbitalTerm(1603.0, 0.0, 0.0),
            new OrbitalTerm(1464.0, 1.18417031, 33.679617513),
            new OrbitalTerm(1136.0, 3.918912, 36.64856293),
            new OrbitalTerm(898.0, 5.24122933, 388.465155238),
            new OrbitalTerm(790.0, 0.533154846, 168.052512799),
            new OrbitalTerm(760.0, 0.020510336, 182.279606801),
            new OrbitalTerm(607.0, 1.077065, 1021.248894551),
            new OrbitalTerm(572.0, 3.40060785, 484.444382456),
            new OrbitalTerm(561.0, 2.88685816, 498.671476458)
        },

        {
            new OrbitalTerm(4247.0, 5.89910679, 38.133035638),
            new OrbitalTerm(218.0, 0.345818291, 1.48447271),
            new OrbitalTerm(163.0, 2.23872947, 168.052512799),
            new OrbitalTerm(156.0, 4.59414467, 182.279606801),
            new OrbitalTerm(127.0, 2.84786298, 35.164090221)
        },

        {
            new OrbitalTerm(166.0, 4.55243893, 38.133035638)
        }
    };
}
