/*
 * Holds three constant tables of OrbitalTerm series, with each term built from three doubles. A
 * table is an array of series and a series is an array of terms: tableSeriesA has five series,
 * tableSeriesB six and tableSeriesC five. Within each series the terms are listed with
 * non-increasing first values. Series get shorter as their index rises, down to a single term.
 * Every term whose third value is 0.0 has a second value of 0.0 or 3.14159265. Nothing here
 * computes with the tables; only their layout and values are fixed.
 */
package com.evridex.orbtrack;

/**
 * The class is abstract and has no instance members, so it only holds static fields. The fields
 * are package-private. final fixes each array reference but not its contents, so code in the
 * package could still replace a term.
 */
public abstract class Vsop87Tables {
	/**
	 * Series lengths are 9, 4, 4, 4 and 1. Some third values are whole multiples of
	 * 10213.285546211: 20426.571092422 is twice it and 30639.856638633 three times. All three
	 * recur in each of the first four series, and the single term of the last series uses
	 * 10213.285546211.
	 */
	static final OrbitalTerm[][] tableSeriesA = new OrbitalTerm[][]
			{{new OrbitalTerm(5923638.0, 0.267027758, 10213.285546211), new OrbitalTerm(40108.0, 1.14737178, 20426.571092422), new OrbitalTerm(32815.0, 3.14159265, 0.0), new OrbitalTerm(1011.0, 1.08946123, 30639.856638633), new OrbitalTerm(149.0, 6.25390296, 18073.70493865), new OrbitalTerm(138.0, 0.860201465, 1577.343542448), new OrbitalTerm(130.0, 3.67152484, 9437.762934887), new OrbitalTerm(120.0, 3.70468813, 2352.866153772), new OrbitalTerm(108.0, 4.53903678, 22003.91463487)},
					{new OrbitalTerm(513348.0, 1.80364311, 10213.285546211), new OrbitalTerm(4380.0, 3.38615712, 20426.571092422), new OrbitalTerm(199.0, 0.0, 0.0), new OrbitalTerm(197.0, 2.53001197, 30639.856638633)},
					{new OrbitalTerm(22378.0, 3.38509144, 10213.285546211), new OrbitalTerm(282.0, 0.0, 0.0), new OrbitalTerm(173.0, 5.25563767, 20426.571092422), new OrbitalTerm(27.0, 3.87040892, 30639.856638633)},
					{new OrbitalTerm(647.0, 4.99166565, 10213.285546211), new OrbitalTerm(20.0, 3.14159265, 0.0), new OrbitalTerm(6.0, 0.77376924, 20426.571092422), new OrbitalTerm(3.0, 5.44493763, 30639.856638633)},
					{new OrbitalTerm(14.0, 0.315371902, 10213.285546211)}};
	/**
	 * Series lengths are 24, 12, 8, 3, 3 and 1, the longest of the three tables. Several third
	 * values are multiples of 3930.20969622: 7860.419392439 is twice it, 11790.629088659 three
	 * times and 15720.838784878 four times. These also appear in tableSeriesC.
	 */
	static final OrbitalTerm[][] tableSeriesB = new OrbitalTerm[][]
			{{new OrbitalTerm(317614667.0, 0.0, 0.0), new OrbitalTerm(1353968.0, 5.5931332, 10213.285546211), new OrbitalTerm(89892.0, 5.30650048, 20426.571092422), new OrbitalTerm(5477.0, 4.41630653, 7860.419392439), new OrbitalTerm(3456.0, 2.69964471, 11790.629088659), new OrbitalTerm(2372.0, 2.9937754, 3930.20969622), new OrbitalTerm(1664.0, 4.25018935, 1577.343542448), new OrbitalTerm(1438.0, 4.15745044, 9683.594581116), new OrbitalTerm(1317.0, 5.18668219, 26.2983198), new OrbitalTerm(1201.0, 6.15357115, 30639.856638633), new OrbitalTerm(769.0, 0.816296159, 9437.762934887), new OrbitalTerm(761.0, 1.95014702, 529.690965095), new OrbitalTerm(708.0, 1.06466707, 775.522611324), new OrbitalTerm(585.0, 3.99839885, 191.448266112), new OrbitalTerm(500.0, 4.1234021, 15720.838784878), new OrbitalTerm(429.0, 3.5864286, 19367.189162233), new OrbitalTerm(327.0, 5.67736584, 5507.553238667), new OrbitalTerm(326.0, 4.59056473, 10404.733812323), new OrbitalTerm(232.0, 3.16251057, 9153.903616022), new OrbitalTerm(180.0, 4.65337916, 1109.378552093), new OrbitalTerm(155.0, 5.57043889, 19651.048481098), new OrbitalTerm(128.0, 4.22604494, 20.775395492), new OrbitalTerm(128.0, 0.962098227, 5661.332049152), new OrbitalTerm(106.0, 1.53721191, 801.820931124)},
					{new OrbitalTerm(1021352943053.0, 0.0, 0.0), new OrbitalTerm(95708.0, 2.46424449, 10213.285546211), new OrbitalTerm(14445.0, 0.516245647, 20426.571092422), new OrbitalTerm(213.0, 1.79547929, 30639.856638633), new OrbitalTerm(174.0, 2.65535879, 26.2983198), new OrbitalTerm(152.0, 6.10635282, 1577.343542448), new OrbitalTerm(82.0, 5.70234134, 191.448266112), new OrbitalTerm(70.0, 2.68136035, 9437.762934887), new OrbitalTerm(52.0, 3.60013088, 775.522611324), new OrbitalTerm(38.0, 1.03379038, 529.690965095), new OrbitalTerm(30.0, 1.25056322, 5507.553238667), new OrbitalTerm(25.0, 6.10664793, 10404.733812323)},
					{new OrbitalTerm(54127.0, 0.0, 0.0), new OrbitalTerm(3891.0, 0.3451436, 10213.285546211), new OrbitalTerm(1338.0, 2.02011286, 20426.571092422), new OrbitalTerm(24.0, 2.04592119, 26.2983198), new OrbitalTerm(19.0, 3.53527372, 30639.856638633), new OrbitalTerm(10.0, 3.97130221, 775.522611324), new OrbitalTerm(7.0, 1.51962593, 1577.343542448), new OrbitalTerm(6.0, 0.999267579, 191.448266112)},
					{new OrbitalTerm(136.0, 4.80389021, 10213.285546211), new OrbitalTerm(78.0, 3.66876372, 20426.571092422), new OrbitalTerm(26.0, 0.0, 0.0)},
					{new OrbitalTerm(114.0, 3.14159265, 0.0), new OrbitalTerm(3.0, 5.2051417, 20426.571092422), new OrbitalTerm(2.0, 2.51099592, 10213.285546211)},
					{new OrbitalTerm(1.0, 3.14159265, 0.0)}};
	/**
	 * Series lengths are 12, 3, 3, 1 and 1. The table shares many third values with tableSeriesB,
	 * such as 10213.285546211, 7860.419392439 and 10404.733812323. Its last two series each hold
	 * one term, both at 10213.285546211.
	 */
	static final OrbitalTerm[][] tableSeriesC = new OrbitalTerm[][]
			{{new OrbitalTerm(72334821.0, 0.0, 0.0), new OrbitalTerm(489824.0, 4.02151832, 10213.285546211), new OrbitalTerm(1658.0, 4.90206728, 20426.571092422), new OrbitalTerm(1632.0, 2.84548852, 7860.419392439), new OrbitalTerm(1378.0, 1.12846591, 11790.629088659), new OrbitalTerm(498.0, 2.58682188, 9683.594581116), new OrbitalTerm(374.0, 1.42314837, 3930.20969622), new OrbitalTerm(264.0, 5.52938186, 9437.762934887), new OrbitalTerm(237.0, 2.55135904, 15720.838784878), new OrbitalTerm(222.0, 2.01346777, 19367.189162233), new OrbitalTerm(126.0, 2.72769834, 1577.343542448), new OrbitalTerm(119.0, 3.01975365, 10404.733812323)},
					{new OrbitalTerm(34551.0, 0.891987106, 10213.285546211), new OrbitalTerm(234.0, 1.77224943, 20426.571092422), new OrbitalTerm(234.0, 3.14159265, 0.0)},
					{new OrbitalTerm(1407.0, 5.06366395, 10213.285546211), new OrbitalTerm(16.0, 5.47321688, 20426.571092422), new OrbitalTerm(13.0, 0.0, 0.0)},
					{new OrbitalTerm(50.0, 3.22263555, 10213.285546211)},
					{new OrbitalTerm(1.0, 0.922296978, 10213.285546211)}};
}
