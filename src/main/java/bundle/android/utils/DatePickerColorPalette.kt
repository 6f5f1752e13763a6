/*
 * Maps 8-digit hex color strings to date-picker style resource ids, so code holding a color string
 * can look up a matching style. The table is filled once per instance in init, and there is no
 * lookup method; callers read colorPalette directly. Matching is plain string equality on HashMap
 * keys, so a lookup succeeds only when case, the leading "#FF" and the length all match a stored
 * key. A color that is not listed gives null from get, so callers must handle the miss themselves.
 */
package bundle.android.utils

import com.wassabi.northmiamibeach.R

class DatePickerColorPalette {

    /**
     * Kept as a mutable var and HashMap, so callers can add entries or swap the whole table after
     * construction; changes affect only this instance.
     */
    var colorPalette = HashMap<String, Int>()

    /**
     * Eighty assignments, each putting one key; if a key were repeated, the later style would
     * overwrite the earlier one. In each entry the style name ends with the same six hex digits as
     * the key, so a new entry should keep that pairing to stay easy to check.
     */
    init {
        // Keys are written in uppercase with a leading "#FF"; a lookup using the six-digit form
        // "#D50033", or lowercase hex, would not find this entry.
        colorPalette["#FFD50033"] = R.style.datepicker_D50033
        colorPalette["#FFBE0033"] = R.style.datepicker_BE0033
        colorPalette["#FF9F0033"] = R.style.datepicker_9F0033
        colorPalette["#FF7E0033"] = R.style.datepicker_7E0033
        colorPalette["#FF5B0033"] = R.style.datepicker_5B0033
        colorPalette["#FFE2001F"] = R.style.datepicker_E2001F
        colorPalette["#FFC6001F"] = R.style.datepicker_C6001F
        colorPalette["#FFA2001F"] = R.style.datepicker_A2001F
        colorPalette["#FFD43300"] = R.style.datepicker_D43300
        colorPalette["#FFB63300"] = R.style.datepicker_B63300
        colorPalette["#FF963300"] = R.style.datepicker_963300
        colorPalette["#FF703300"] = R.style.datepicker_703300
        colorPalette["#FFCF4B03"] = R.style.datepicker_CF4B03
        colorPalette["#FFA53C03"] = R.style.datepicker_A53C03
        colorPalette["#FF812F03"] = R.style.datepicker_812F03
        colorPalette["#FF612302"] = R.style.datepicker_612302
        colorPalette["#FFEC7600"] = R.style.datepicker_EC7600
        colorPalette["#FFAE5700"] = R.style.datepicker_AE5700
        colorPalette["#FF8D4702"] = R.style.datepicker_8D4702
        colorPalette["#FFEC9000"] = R.style.datepicker_EC9000
        colorPalette["#FFA86700"] = R.style.datepicker_A86700
        colorPalette["#FF8E5701"] = R.style.datepicker_8E5701
        colorPalette["#FF6A4100"] = R.style.datepicker_6A4100
        colorPalette["#FFECB300"] = R.style.datepicker_ECB300
        colorPalette["#FFCF9E01"] = R.style.datepicker_CF9E01
        colorPalette["#FF836400"] = R.style.datepicker_836400
        colorPalette["#FF6C5301"] = R.style.datepicker_6C5301
        colorPalette["#FF503E01"] = R.style.datepicker_503E01
        colorPalette["#FFECD900"] = R.style.datepicker_ECD900
        colorPalette["#FFC2B301"] = R.style.datepicker_C2B301
        colorPalette["#FF645B00"] = R.style.datepicker_645B00
        colorPalette["#FF544C00"] = R.style.datepicker_544C00
        colorPalette["#FFE4EC00"] = R.style.datepicker_E4EC00
        colorPalette["#FFCBD201"] = R.style.datepicker_CBD201
        colorPalette["#FFABD302"] = R.style.datepicker_ABD302
        colorPalette["#FF696C01"] = R.style.datepicker_696C01
        colorPalette["#FF484A00"] = R.style.datepicker_484A00
        colorPalette["#FFC3EC00"] = R.style.datepicker_C3EC00
        colorPalette["#FFAACE01"] = R.style.datepicker_AACE01
        colorPalette["#FF677D01"] = R.style.datepicker_677D01
        // The entries are not in any order, and HashMap iteration does not follow insertion order
        // either, so code that lists the palette cannot rely on this sequence.
        colorPalette["#FF4B5B01"] = R.style.datepicker_4B5B01
        colorPalette["#FF294800"] = R.style.datepicker_294800
        colorPalette["#FF016DD5"] = R.style.datepicker_016DD5
        colorPalette["#FF025BB0"] = R.style.datepicker_025BB0
        colorPalette["#FF014586"] = R.style.datepicker_014586
        colorPalette["#FF013261"] = R.style.datepicker_013261
        colorPalette["#FF006CEC"] = R.style.datepicker_006CEC
        colorPalette["#FF0155BA"] = R.style.datepicker_0155BA
        colorPalette["#FF004598"] = R.style.datepicker_004598
        colorPalette["#FF01326E"] = R.style.datepicker_01326E
        colorPalette["#FF002756"] = R.style.datepicker_002756
        colorPalette["#FF002FEC"] = R.style.datepicker_002FEC
        colorPalette["#FF0125B7"] = R.style.datepicker_0125B7
        colorPalette["#FF0222A5"] = R.style.datepicker_0222A5
        colorPalette["#FF001878"] = R.style.datepicker_001878
        colorPalette["#FF0900EC"] = R.style.datepicker_0900EC
        colorPalette["#FF0700C0"] = R.style.datepicker_0700C0
        colorPalette["#FF050091"] = R.style.datepicker_050091
        colorPalette["#FF030058"] = R.style.datepicker_030058
        colorPalette["#FF5200F1"] = R.style.datepicker_5200F1
        colorPalette["#FF31008F"] = R.style.datepicker_31008F
        colorPalette["#FF7D1CF3"] = R.style.datepicker_7D1CF3
        colorPalette["#FF5D1BAD"] = R.style.datepicker_5D1BAD
        colorPalette["#FFAE1CF3"] = R.style.datepicker_AE1CF3
        colorPalette["#FF8E18C6"] = R.style.datepicker_8E18C6
        colorPalette["#FF6E129A"] = R.style.datepicker_6E129A
        colorPalette["#FF4E0E6C"] = R.style.datepicker_4E0E6C
        colorPalette["#FFCD14A8"] = R.style.datepicker_CD14A8
        colorPalette["#FFAE138F"] = R.style.datepicker_AE138F
        colorPalette["#FF8F1076"] = R.style.datepicker_8F1076
        colorPalette["#FF6E0D5B"] = R.style.datepicker_6E0D5B
        colorPalette["#FF4D0940"] = R.style.datepicker_4D0940
        colorPalette["#FFCD1480"] = R.style.datepicker_CD1480
        colorPalette["#FFAB126B"] = R.style.datepicker_AB126B
        colorPalette["#FF880F56"] = R.style.datepicker_880F56
        colorPalette["#FF690E43"] = R.style.datepicker_690E43
        colorPalette["#FFC20654"] = R.style.datepicker_C20654
        colorPalette["#FFA70549"] = R.style.datepicker_A70549
        colorPalette["#FF89053C"] = R.style.datepicker_89053C
        // The table ends here; any color missing from these eighty keys yields null on lookup.
        colorPalette["#FF69032E"] = R.style.datepicker_69032E
    }

}
