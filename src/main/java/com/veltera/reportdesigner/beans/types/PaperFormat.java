/*
 * Choice over 48 paper formats that also gives each format's default page size and turns format
 * names from the acu2is table into these constants. Each int constant indexes three parallel
 * structures: the labels in names, the rows of formatSizes and the values stored in acu2is. All
 * three must therefore stay in the same order. getDefaultWidth and getDefaultHeight read
 * formatSizes by orientation. acuFormat2IsFormat maps a name to a constant and falls back to
 * CUSTOM when the name is unknown.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.Choice;

import java.util.HashMap;
import java.util.Map;

public class PaperFormat extends Choice {

    /**
     * CUSTOM (0) has no size, so both size getters return 0 for it.
     */
    public static final int CUSTOM = 0;
    public static final int LETTER = 1;
    public static final int LETTER_SMALL = 2;
    public static final int TABLOID = 3;
    public static final int LEDGER = 4;
    public static final int LEGAL = 5;
    public static final int STATEMENT = 6;
    public static final int EXECUTIVE = 7;
    public static final int A3 = 8;
    public static final int A4 = 9;
    public static final int A4_SMALL = 10;
    public static final int A5 = 11;
    public static final int B4_JIS = 12;
    public static final int B5_JIS = 13;
    public static final int FOLIO = 14;
    public static final int QUARTO = 15;
    public static final int _10x14 = 16;
    public static final int _11x17 = 17;
    public static final int NOTE = 18;
    public static final int ENVELOPE_9 = 19;
    public static final int ENVELOPE_10 = 20;
    public static final int ENVELOPE_11 = 21;
    public static final int ENVELOPE_12 = 22;
    public static final int ENVELOPE_14 = 23;
    public static final int C = 24;
    public static final int D = 25;
    public static final int E = 26;
    public static final int ENVELOPE_DL = 27;
    public static final int ENVELOPE_C5 = 28;
    public static final int ENVELOPE_C3 = 29;
    public static final int ENVELOPE_C4 = 30;
    public static final int ENVELOPE_C6 = 31;
    public static final int ENVELOPE_C65 = 32;
    public static final int ENVELOPE_B4 = 33;
    public static final int ENVELOPE_B5 = 34;
    public static final int ENVELOPE_B6 = 35;
    public static final int ENVELOPE_ITALY = 36;
    public static final int ENVELOPE_MONARCH = 37;
    public static final int ENVELOPE_PERSONAL = 38;
    public static final int US_STD_FANFOLD = 39;
    public static final int GERMAN_STD_FANFOLD = 40;
    public static final int GERMAN_LEGAL_FANFOLD = 41;
    public static final int B4 = 42;
    public static final int JAPANESE_POSTCARD = 43;
    public static final int _9x11_ENVELOPE = 44;
    public static final int _10x11_ENVELOPE = 45;
    public static final int _15x11_ENVELOPE = 46;
    public static final int ENVELOPE_INVITE = 47;

    /**
     * Keys are lower-case because acuFormat2IsFormat lowers its input before the lookup, so a key
     * added with capitals would never match. Not every constant has a key (for example LEDGER,
     * B4_JIS and ENVELOPE_ITALY), so the lookup never returns those.
     */
    private static final Map<String, Integer> acu2is = new HashMap<String, Integer>();
    static {
        acu2is.put("letter", LETTER);
        acu2is.put("letter small", LETTER_SMALL);
        acu2is.put("tabloid", TABLOID);
        acu2is.put("legal", LEGAL);
        acu2is.put("statement", STATEMENT);
        // Both "execute" and "executive" find EXECUTIVE.
        acu2is.put("execute", EXECUTIVE);
        acu2is.put("executive", EXECUTIVE);
        acu2is.put("a3", A3);
        acu2is.put("a4", A4);
        acu2is.put("a4 small", A4_SMALL);
        acu2is.put("a5", A5);
        acu2is.put("b5(jis)", B5_JIS);
        acu2is.put("folio", FOLIO);
        acu2is.put("quarto", QUARTO);
        acu2is.put("note", NOTE);
        acu2is.put("envelope #9", ENVELOPE_9);
        acu2is.put("envelope #10", ENVELOPE_10);
        acu2is.put("envelope #11", ENVELOPE_11);
        acu2is.put("envelope #12", ENVELOPE_12);
        acu2is.put("envelope #14", ENVELOPE_14);
        acu2is.put("envelope dl", ENVELOPE_DL);
        acu2is.put("envelope c5", ENVELOPE_C5);
        acu2is.put("envelope c3", ENVELOPE_C3);
        acu2is.put("envelope c4", ENVELOPE_C4);
        acu2is.put("envelope c6", ENVELOPE_C6);
        acu2is.put("envelope c65", ENVELOPE_C65);
        acu2is.put("envelope b4", ENVELOPE_B4);
        acu2is.put("envelope b5", ENVELOPE_B5);
        acu2is.put("envelope monarch", ENVELOPE_MONARCH);
        acu2is.put("6 3/4 envelope", ENVELOPE_PERSONAL);
        
        // Transverse names map to the same constant as the plain size, so the lookup result does
        // not record that the name was transverse.
        acu2is.put("letter transverse", LETTER);
        acu2is.put("a4 transverse", A4);
        acu2is.put("a5 transverse", A5);
    }

    /**
     * Label i belongs to constant i: 48 labels for constants 0 to 47.
     */
    private static final String names[] = new String[] { "Custom", "Letter",
        "Letter small", "Tabloid", "Ledger", "Legal", "Statement", "Executive", "A3", "A4",
        "A4 small", "A5", "B4", "B5", "Folio", "Quarto", "10x14", "11x17", "Note",
        "Envelope #9", "Envelope #10", "Envelope #11", "Envelope #12", "Envelope #14",
        "C", "D", "E", "Envelope Dl", "Envelope C5", "Envelope C3", "Envelope C4",
        "Envelope C6", "Envelope C65", "Envelope B4", "Envelope B5", "Envelope B6",
        "Envelope Italy", "Envelope Monarch", "Envelope Personal", "US Std Fanfold",
        "German Std Fanfold", "German Legal Fanfold", "B4", "Japanese Postcard",
        "9x11 Envelope", "10x11 Envelope", "15x11 Envelope", "Envelope Invite" };

    /**
     * Row i holds the sizes for constant i, and every row puts the shorter side first, so column 0
     * is the portrait width. Row 0, for CUSTOM, is all zeros. For example, A4 is row 9, {8.27,
     * 11.69}.
     */
    private static final float formatSizes[][] = { { 0f, 0f }, { 8.5f, 11f }, // LETTER
        { 8.5f, 11f }, // LETTER SMALL
        { 11f, 17f }, // TABLOID
        { 11f, 17f }, // LEDGER
        { 8.5f, 14f }, // LEGAL
        { 5.5f, 8.5f }, // STATEMENT
        { 7.25f, 10.5f }, // EXECUTIVE
        { 11.69f, 16.54f }, // A3
        { 8.27f, 11.69f }, // A4
        { 8.27f, 11.69f }, // A4 small
        { 5.83f, 8.27f }, // A5
        { 9.84f, 13.9f }, // B4
        { 6.93f, 9.84f }, // B5
        { 8.5f, 13.0f }, // FOLIO
        { 8.5f, 10.83f }, // QUARTO
        { 10f, 14f }, // 10x14
        { 11f, 17f }, // 11x17
        { 8.5f, 11f }, // NOTE
        { 3.87f, 8.87f }, // ENVELOPE 9
        { 4.13f, 9.5f }, // ENVELOPE 10
        { 4.5f, 10.37f }, // ENVELOPE 11
        { 4.75f, 11f }, // ENVELOPE 12
        { 5f, 11.5f }, // ENVELOPE 14
        { 17f, 22f }, // C
        { 22f, 34f }, // D
        { 34f, 44f }, // E
        { 4.33f, 8.66f }, // ENVELOPE DL
        { 6.38f, 9.02f }, // ENVELOPE C5
        { 12.76f, 18.03f }, // ENVELOPE C3
        { 9.02f, 12.76f }, // ENVELOPE C4
        { 4.49f, 6.38f }, // ENVELOPE C6
        { 4.49f, 9.02f }, // ENVELOPE C65
        { 9.84f, 13.9f }, // ENVELOPE B4
        { 6.93f, 9.84f }, // ENVELOPE B5
        { 4.92f, 6.93f }, // ENVELOPE B6
        { 4.33f, 9.06f }, // ENVELOPE ITALY
        { 3.87f, 7.5f }, // ENVELOPE MONARCH
        { 3.63f, 6.5f }, // ENVELOPE PERSONAL
        { 7.8f, 11f }, // US STANDARD FANFOLD
        { 8.5f, 12f }, // GERMAN STANDARD FANFOLD
        { 8.5f, 13f }, // GERMAN LEGAL FANFOLD
        { 9.84f, 13.9f }, // B4
        { 3.94f, 5.83f }, // JAPANESE POSTCARD
        { 9f, 11f }, // 9x11 ENVELOPE
        { 10f, 11f }, // 10x11 ENVELOPE
        { 11f, 15f }, // 15x11 ENVELOPE
        { 8.66f, 8.66f }, // ENVELOPE INVITE
    };

    /**
     * Defaults to A4 (9), not CUSTOM.
     */
    public PaperFormat()
    {
        this(A4);
    }

    public PaperFormat(int value)
    {
        super(value);
    }

    public String[] getNames()
    {
        return names;
    }

    /**
     * Portrait reads column 0 and landscape reads column 1, so the result is the short side in
     * portrait and the long side in landscape. For example, A4 gives 8.27 in portrait and 11.69 in
     * landscape. CUSTOM, negative values and values of 48 or more return 0 instead of throwing.
     */
    public static float getDefaultWidth(int format, boolean portrait)
    {
        if (format > 0 && format < formatSizes.length)
        {
            return formatSizes[format][portrait ? 0 : 1];
        }
        return 0;
    }

    /**
     * Mirror of getDefaultWidth with the columns swapped: LETTER gives 11 in portrait and 8.5 in
     * landscape. The same range check returns 0 for anything outside 1 to 47.
     */
    public static float getDefaultHeight(int format, boolean portrait)
    {
        if (format > 0 && format < formatSizes.length)
        {
            return formatSizes[format][portrait ? 1 : 0];
        }
        return 0;
    }

    /**
     * Lower-cases the name and looks it up in acu2is, so "A4" and "a4" both give A4 (9), and any
     * name without a key gives CUSTOM. A null name throws NullPointerException from toLowerCase.
     */
    public static int acuFormat2IsFormat(String acuName) {
        Integer isFormat = acu2is.get(acuName.toLowerCase());
        if (isFormat != null) {
            return isFormat.intValue();
        } else {
            return CUSTOM;
        }
    }
}
