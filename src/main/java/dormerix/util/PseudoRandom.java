/*
 * Produces repeatable pseudo-random ints by cycling through a fixed table of 128 values and adding
 * a caller-set offset, so the same offset and call sequence always give the same numbers.
 * initSeeds must run before nextInt or nextBounded, because the table starts out null; it also
 * resets the offset and the position. Both generators share one position counter, so every call of
 * either one advances the same sequence.
 */
package dormerix.util;

public final class PseudoRandom { 

    
    /**
     * Added to every table value returned; changing it shifts the whole sequence without moving
     * the position.
     */
    private static int seedOffset;

    
    /**
     * Position of the last value returned; it is advanced before each read, so it stays within 0
     * to 127.
     */
    private static int index;

    private static int[] seeds;

    static {
        seedOffset = 0;
        index = 0;
        seeds = null;
    }

    
    /**
     * Allocates and fills the table afresh on each call, then rewinds. Because reads
     * pre-increment, the first value returned after this is seeds[1] plus the offset, and seeds[0]
     * comes up only on the 128th call.
     */
    public static void initSeeds() {
        seeds = new int[128];
        seeds[0] = 1622650073;
        seeds[1] = 282475249;
        seeds[2] = 16807;
        seeds[3] = 470211272;
        seeds[4] = 1144108930;
        seeds[5] = 984943658;
        seeds[6] = 1458777923;
        seeds[7] = 1457850878;
        seeds[8] = 101027544;
        seeds[9] = 1115438165;
        seeds[10] = 823564440;
        seeds[11] = 2007237709;
        seeds[12] = 114807987;
        seeds[13] = 74243042;
        seeds[14] = 1784484492;
        seeds[15] = 16531729;
        seeds[16] = 1441282327;
        seeds[17] = 1137522503;
        seeds[18] = 896544303;
        seeds[19] = 143542612;
        seeds[20] = 823378840;
        seeds[21] = 1998097157;
        seeds[22] = 1264817709;
        seeds[23] = 1474833169;
        seeds[24] = 197493099;
        seeds[25] = 1131570933;
        seeds[26] = 1817129560;
        seeds[27] = 1505795335;
        seeds[28] = 893351816;
        seeds[29] = 1404280278;
        seeds[30] = 563613512;
        seeds[31] = 1636807826;
        seeds[32] = 1954899097;
        seeds[33] = 704877633;
        seeds[34] = 1580723810;
        seeds[35] = 101929267;
        seeds[36] = 2128236579;
        seeds[37] = 1624379149;
        seeds[38] = 1358580979;
        seeds[39] = 2110010672;
        seeds[40] = 530511967;
        seeds[41] = 784558821;
        seeds[42] = 1399125485;
        seeds[43] = 1617819336;
        seeds[44] = 1551901393;
        seeds[45] = 1899894091;
        seeds[46] = 1356425228;
        seeds[47] = 156091745;
        seeds[48] = 1646035001;
        seeds[49] = 937186357;
        seeds[50] = 585640194;
        seeds[51] = 590357944;
        seeds[52] = 510616708;
        seeds[53] = 1025921153;
        seeds[54] = 1044788124;
        seeds[55] = 357571490;
        seeds[56] = 771515668;
        seeds[57] = 130060903;
        seeds[58] = 1952509530;
        seeds[59] = 1927702196;
        seeds[60] = 1108728549;
        seeds[61] = 1083454666;
        seeds[62] = 1942727722;
        seeds[63] = 1060806853;
        seeds[64] = 2118797801;
        seeds[65] = 685118024;
        seeds[66] = 2035308228;
        seeds[67] = 194847408;
        seeds[68] = 571540977;
        seeds[69] = 824938981;
        seeds[70] = 1075260298;
        seeds[71] = 158374933;
        seeds[72] = 1137623865;
        seeds[73] = 1962408013;
        seeds[74] = 595028635;
        seeds[75] = 107554536;
        seeds[76] = 2020739063;
        seeds[77] = 997389814;
        seeds[78] = 1777724115;
        seeds[79] = 1654001669;
        seeds[80] = 1635339425;
        seeds[81] = 1478446501;
        seeds[82] = 34075629;
        seeds[83] = 269220094;
        seeds[84] = 1581030105;
        seeds[85] = 1351934195;
        seeds[86] = 1864546517;
        seeds[87] = 1908194298;
        seeds[88] = 2146319451;
        seeds[89] = 1557810404;
        seeds[90] = 753799505;
        seeds[91] = 657821123;
        seeds[92] = 500782188;
        seeds[93] = 1816731566;
        seeds[94] = 1269406752;
        seeds[95] = 1102246882;
        seeds[96] = 578354438;
        seeds[97] = 1807130337;
        seeds[98] = 884936716;
        seeds[99] = 1004844897;
        seeds[100] = 1153851501;
        seeds[101] = 892053144;
        seeds[102] = 330111137;
        seeds[103] = 382955828;
        seeds[104] = 616783871;
        seeds[105] = 70982397;
        seeds[106] = 1723153177;
        seeds[107] = 1227619358;
        seeds[108] = 2051621609;
        seeds[109] = 1070477904;
        seeds[110] = 1147722294;
        seeds[111] = 1912844175;
        seeds[112] = 1190959745;
        seeds[113] = 1606946231;
        seeds[114] = 343098142;
        seeds[115] = 1808266298;
        seeds[116] = 1341853635;
        seeds[117] = 280090412;
        seeds[118] = 1534827968;
        seeds[119] = 456880399;
        seeds[120] = 6441594;
        seeds[121] = 589673557;
        seeds[122] = 195400260;
        seeds[123] = 1524325968;
        seeds[124] = 57716395;
        seeds[125] = 889688008;
        seeds[126] = 388471006;
        seeds[127] = 515204530;
        seedOffset = 0;
        index = 0;
    }

    
    public static void setSeedOffset(int newSeedOffset) {
        seedOffset = newSeedOffset;
    }

    
    public static int nextInt() {
        // Wraps after the last slot: with index 127 the increment gives 128, and 128 % 128 is 0.
        index = ++index % 128;
        // The sum is plain int arithmetic, so a large table value plus a positive offset can wrap
        // around to a negative number.
        return seeds[index] + seedOffset;
    }

    
    public static int nextBounded(int bound) {
        index = ++index % 128;
        // Java's % keeps the sign of the left operand, so the result lies in 0..bound-1 only while
        // the sum is non-negative; a wrapped negative sum gives a value in -(bound-1)..0, and a
        // bound of 0 throws ArithmeticException. Example with offset 0 and bound 10: seeds[1] is
        // 282475249, which gives 9.
        return (seeds[index] + seedOffset) % bound;
    }
}
