/*
 * Holds process-wide settings as public static fields: a fixed stage sequence, an image list
 * paired with numbers, screen dimensions, flags, and the current and starting state. Nothing here
 * is synchronized or validated, so a write from any class changes the value for every reader.
 */
package com.bf.config;

public final class GameConfig {

    /**
     * Three stage indexes, 0 to 2 in ascending order. The array reference is final, but any caller
     * can still reassign its elements.
     */
    public static final int[] stageOrder = new int[] {
        0, 1, 2
    };

    /**
     * Read this flat list two elements at a time: the element at an even index is a file name, and
     * the next one is a decimal number stored as text, which must go through Integer.parseInt
     * before use. Names are in string order rather than numeric order, so "10.png" comes before
     * "2.png". A walk over the list must step in twos from an even index to stay aligned.
     */
    public static final String[] imageTable = new String[] {
        "0.png", "176",
        "1.png", "350",
        "10.png", "425",
        "100.png", "148",
        "101.png", "900",
        "102.png", "891",
        "103.png", "290",
        "104.png", "365",
        "105.png", "180",
        "106.png", "360",
        "107.png", "176",
        "108.png", "2028",
        "109.png", "248",
        "11.png", "425",
        "110.png", "243",
        "111.png", "303",
        "112.png", "336",
        "113.png", "220",
        "114.png", "430",
        "115.png", "531",
        "116.png", "145",
        "117.png", "238",
        "118.png", "334",
        "119.png", "247",
        "12.png", "423",
        "120.png", "213",
        "121.png", "213",
        "122.png", "238",
        "123.png", "235",
        "124.png", "224",
        "125.png", "233",
        "126.png", "242",
        "127.png", "219",
        "128.png", "234",
        "129.png", "223",
        "13.png", "434",
        "130.png", "212",
        "131.png", "209",
        "132.png", "207",
        "133.png", "437",
        "134.png", "205",
        "135.png", "1102",
        "136.png", "717",
        "137.png", "617",
        "138.png", "365",
        "14.png", "419",
        "15.png", "220",
        "16.png", "177",
        "17.png", "356",
        "18.png", "398",
        "19.png", "3034",
        "2.png", "313",
        "20.png", "290",
        "21.png", "261",
        "22.png", "300",
        "23.png", "319",
        "24.png", "322",
        "25.png", "341",
        "28.png", "168",
        "29.png", "169",
        "30.png", "240",
        "31.png", "423",
        "32.png", "200",
        "37.png", "4351",
        "4.png", "521",
        "46.png", "868",
        "47.png", "1244",
        "48.png", "1944",
        "49.png", "2557",
        "5.png", "198",
        "50.png", "2313",
        "51.png", "329",
        "6.png", "195",
        "68.png", "280",
        "69.png", "243",
        "7.png", "37279",
        "70.png", "233",
        "71.png", "208",
        "72.png", "195",
        "73.png", "178",
        "74.png", "163",
        "75.png", "251",
        "76.png", "225",
        "77.png", "247",
        "78.png", "230",
        "79.png", "200",
        "8.png", "426",
        "80.png", "181",
        "81.png", "150",
        "82.png", "294",
        "83.png", "244",
        "84.png", "276",
        "85.png", "304",
        "86.png", "323",
        "87.png", "278",
        "88.png", "317",
        "9.png", "444",
        "92.png", "311",
        "93.png", "267",
        "94.png", "267",
        "95.png", "265",
        "96.png", "291",
        "97.png", "287",
        "98.png", "336",
        "99.png", "653"
    };

    public static boolean debugMode = false;

    /**
     * The default size is 240 by 320, and both values are plain mutable fields.
     */
    public static int screenWidth = 240;

    public static int screenHeight = 320;

    public static int currentState = 0;

    /**
     * Copied from Defaults.initialState once, when GameConfig is initialized, while currentState
     * starts at 0. Later writes to either field do not update the other.
     */
    public static int startState = Defaults.initialState;

    public static boolean soundEnabled = false;
}
