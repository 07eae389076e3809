/*
 * Supplies fixed tuning data: colour triples, sprite-set and image id lists, and small tables of
 * speed steps, hit points, offsets, prices, delays, shot positions, damage and chances. The static
 * block builds every array once, when the class is first initialized, so any field access sees the
 * filled tables. All callers share the same mutable arrays.
 */
package com.bf.hud;

public final class LevelTables {

    public static int spriteDelay = 12;

    /**
     * Gap in pixels between a soft-key button in the menu and the screen's edge.
     */
    public static int edgeMargin = 5;

    /**
     * Each colour field holds three ints from 0 to 255 and stays null only until the static block
     * runs.
     */
    public static int[] colorHighlight;

    public static int[] colorDanger;

    public static int[] colorWhite;

    public static int[] colorNavy;

    public static int[] colorGold;

    public static int[] colorMaroon;

    public static int[] colorCream;

    public static int[] colorRust;

    public static int[] colorSage;

    public static int[] colorOlive;

    public static int[] colorSnow;

    public static int[][] waterPalettes;

    public static int[] colorTeal;

    public static int[][] shadePalettes;

    public static int[] colorIce;

    public static int[] colorRed;

    public static int[] colorBlack;

    /**
     * menuLabelIds, stageImageIds and durationTable are blank finals, so the static block must
     * assign each of them exactly once. Only the reference is fixed, and their elements stay
     * writable.
     */
    public static final int[] menuLabelIds;

    public static final int[] stageImageIds;

    public static int[] enemySpriteSets;

    public static int[] unitSpriteSets;

    public static int timeLimit;

    public static int[][] speedSteps;

    public static int[] enemyHitPoints;

    public static int[][] offsetTable;

    public static int[][] priceTable;

    public static int[] targetDelays;

    public static int[] attackTimes;

    public static int[] shotSteps;

    public static int[] shotKinds;

    public static int[][][] shotOffsets;

    public static int[][][] shotDamages;

    public static int[][] preferredKinds;

    public static int[] stageIndexesA;

    public static int[] stageIndexesB;

    public static int[] stageIndexesC;

    public static int[] probabilities;

    public static int[] chanceTable;

    public static final int[] durationTable;

    static {
        colorHighlight = new int[] {252, 225, 46};
        // colorDanger, colorMaroon and colorRust get equal values but separate arrays, so changing
        // an element of one leaves the others unchanged. The same holds for colorWhite and
        // colorSnow.
        colorDanger = new int[] {126, 29, 20};
        colorWhite = new int[] {255, 255, 255};
        colorNavy = new int[] {0, 62, 90};
        colorGold = new int[] {225, 198, 61};
        colorMaroon = new int[] {126, 29, 20};
        colorCream = new int[] {255, 255, 146};
        colorRust = new int[] {126, 29, 20};
        colorSage = new int[] {115, 139, 113};
        colorOlive = new int[] {38, 90, 13};
        colorSnow = new int[] {255, 255, 255};
        waterPalettes = new int[][] {
            {12, 113, 155}, {0, 43, 62}, {14, 228, 254}, {0, 81, 114}, {111, 175, 181}
        };
        // Holds the same values as waterPalettes[4], and colorIce below matches shadePalettes[0],
        // yet each is its own array.
        colorTeal = new int[] {111, 175, 181};
        shadePalettes = new int[][] {{146, 223, 230}, {84, 174, 182}};
        colorIce = new int[] {146, 223, 230};
        colorRed = new int[] {255, 0, 0};
        colorBlack = new int[] {0, 0, 0};
        // menuLabelIds and stageImageIds are unbroken runs, 8..14 and 120..131.
        menuLabelIds = new int[] {8, 9, 10, 11, 12, 13, 14};
        stageImageIds = new int[] {
            120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131
        };
        // The unit and enemy sprite sets split 0..7 between them.
        unitSpriteSets = new int[] {0, 1, 2, 3};
        enemySpriteSets = new int[] {4, 5, 6, 7};
        timeLimit = 700;
        // From here through chanceTable, every table has four top-level entries except priceTable
        // (five rows), stageIndexesB and stageIndexesC. An index from 0 to 3 is therefore in range
        // for all the others.
        speedSteps = new int[][] {
            {40, 1}, {40, 1}, {20, 1}, {20, 1}
        };
        enemyHitPoints = new int[] {
            1500, 2500, 4000, 4000
        };
        offsetTable = new int[][] {
            {0, -10}, {0, -10}, {0, -15}, {0, -20}
        };
        // A 5 by 5 grid in which the first column is 500 in every row and the last row is 500
        // throughout. Row index 4 gives 500 whatever the column.
        priceTable = new int[][] {
            {500, 300, 66, 50, 33},
            {500, 500, 100, 83, 50},
            {500, 200, 66, 50, 33},
            {500, 300, 250, 80, 125},
            {500, 500, 500, 500, 500}
        };
        targetDelays = new int[] {
            800, 1000, 2000, 2000
        };
        attackTimes = new int[] {1, 1, 3, 1};
        shotSteps = new int[] {1, 1, 1, 1};
        // Takes the values 0, 1 and 2, and the first two entries share kind 0.
        shotKinds = new int[] {
            0, 0, 1, 2
        };
        // Four entries, each holding one {x, y} pair per direction.
        shotOffsets = new int[][][] {
            {
                {0, -33},
                {-18, -16},
                {-13, -12},
                {6, -7},
                {-11, -11},
                {-6, -8},
                {13, -11},
                {17, -14}
            },
            {
                {0, -44},
                {-7, -31},
                {-7, -34},
                {-2, -30},
                {0, -31},
                {4, -30},
                {7, -34},
                {7, -30}
            },
            {
                {2, -37},
                {-20, -32},
                {-26, -18},
                {-21, -17},
                {0, -10},
                {22, -16},
                {26, -20},
                {20, -31}
            },
            {
                {0, -32},
                {-14, -14},
                {-10, -11},
                {-6, -9},
                {0, 11},
                {6, -10},
                {9, -11},
                {11, -16}
            }
        };
        // Indexed as [entry][0..4][0..2], so shotDamages[1][1] is {500, 500, 500}. Entries 2 and 3
        // hold equal numbers in separate arrays, so editing one does not change the other.
        shotDamages = new int[][][] {
            {{250, 300, 500}, {200, 250, 250}, {8, 16, 25}, {12, 15, 19}, {8, 10, 12}},
            {{250, 300, 500}, {500, 500, 500}, {16, 33, 50}, {12, 15, 19}, {8, 10, 12}},
            {{250, 300, 500}, {200, 250, 300}, {33, 41, 50}, {12, 20, 38}, {8, 12, 16}},
            {{250, 300, 500}, {200, 250, 300}, {33, 41, 50}, {12, 20, 38}, {8, 12, 16}}
        };
        // Values run from 0 to 4, the same span as the five rows of priceTable and the five
        // triples in each shotDamages entry.
        preferredKinds = new int[][] {
            {0, 1, 2}, {0, 1, 2}, {3, 4}, {3, 4}
        };
        stageIndexesA = new int[] {0, 1, 2, 3};
        // stageIndexesC is the first eight values of stageIndexesB, 4 to 11. Together,
        // stageIndexesA and stageIndexesB cover 0 to 13, one value for each durationTable entry.
        stageIndexesB = new int[] {4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
        stageIndexesC = new int[] {4, 5, 6, 7, 8, 9, 10, 11};
        // Neither this table nor chanceTable ever decreases from one entry to the next, and
        // chanceTable ends at 100.
        probabilities = new int[] {
            3, 15, 20, 25
        };
        chanceTable = new int[] {
            25, 75, 75, 100
        };
        // Fourteen entries at indexes 0 to 13, and the last two are 0.
        durationTable = new int[] {
            75, 95, 100, 150, 75, 128, 95, 168, 348, 290, 240, 240, 0, 0
        };
    }
}
