/**
 * The texts of blocks 29..34 (SC.txt), id -> wording, one wording for all six language blocks but
 * for each block's own language name (option 6 of text 18). Markup as SC parses it: lowercase
 * words only (uppercase letters are marks); 'N' ends a line or a menu option, 'R' a paragraph or
 * a page; "#1" and "#0" where the code puts a value. Font 0 has a-z, 0-9, space and
 * !?@'.,{}-():><ßç;¿¡*#% (and accents over letters); "{ } < >" draw as arrows. Bbfijo breaks a
 * line wider than 199 px (SC.TXT_CW) with 'N' at its last fitting space. Ids not listed are empty.
 */
class Texts {
    /**
     * Indexed by block's lang argument, one name per language block, in block order.
     */
    static final String[] LANGUAGES = { "english", "español", "français", "deutsch", "italiano", "português" };
    /**
     * Ids 0..113. Ids never assigned stay null here, and block turns them into empty strings.
     */
    static final String[] T = new String[114];
    static {
        T[1] = "press fire";
        T[2] = "high scores";
        T[3] = "new high score!";
        T[4] = "you scored #1 points";
        // Each 'R' starts a new page, so this help text shows as three pages.
        T[5] = "a summer of sports: ten events, a medal for each.Rplaceholder art: shapes and colours stand in for the pictures.Rfire turns the pages, the arrows move in menus.";
        T[6] = "press fire";
        T[7] = "new world record!";
        T[8] = "you won!";
        T[9] = "you lost";
        T[11] = "press fire";
        T[14] = "0.0 wind";
        T[16] = "sound: off";
        T[17] = "sound: on";
        // "#0" is filled in by the game code. "%s" is filled per block by block. It is the seventh
        // option (index 6), after new tournament, continue, #0, practice, high scores and help.
        T[18] = "new tournamentNcontinueN#0NpracticeNhigh scoresNhelpN%sNcreditsNexit";
        T[19] = "how to playN100 metresNdivingNskeetNfencingNhurdlesNlong jumpNshot putNarcheryNequestrianNgymnastics";
        T[20] = "level 1Nlevel 2Nlevel 3Nlevel 4";
        T[21] = "100 metresNdivingNskeetNfencingNhurdlesNlong jumpNshot putNarcheryNequestrianNgymnastics";
        T[22] = "leave the game?";
        T[23] = "quit this event?";
        T[24] = "yesNno";
        T[25] = "resumeN#0Nquit eventNexit game";
        T[26] = "resumeNinstructionsN#0Nquit eventNexit game";
        T[27] = "easyNnormalNhard";
        T[28] = "first";
        T[29] = "second";
        T[30] = "third";
        T[32] = "game over";
        // The 'R' puts the question on its own page, and the 'N' that follows splits the two
        // answers into menu options.
        T[33] = "do you want sound?RyesNno";
        T[34] = "on your marks";
        T[35] = "get set";
        T[36] = "go!";
        T[37] = "foul!";
        T[40] = "choose your country";
        String[] countries = { "spain", "italy", "france", "germany", "brazil", "japan",
                "kenya", "canada", "mexico", "sweden", "china", "india" };
        // Countries take ids 41..52, which ends just before T[53].
        for (int i = 0; i < 12; i++) T[41 + i] = countries[i];
        T[53] = "choose an event";
        // Splitting on 'N' only works because event names are lowercase, so the only 'N'
        // characters in T[21] are the separators. This yields the ten names.
        String[] events = T[21].split("N");
        // Fills ids 54..63, e.g. T[54] becomes "100 metres - level 1".
        for (int i = 0; i < 10; i++) T[54 + i] = events[i] + " - level 1";
        T[75] = "100 metres: press left and right in turn to fill the speed bar. wait for the gun, then press up to get off the blocks. win at or under the level's time.";
        T[76] = "diving: left takes off and then turns in the air; right changes the phase. four judges score each dive. four dives, the best counts. win at the level's mark.";
        T[77] = "skeet: keys 1 to 9 (or the grid on the screen) fire into the nine zones. a disc in the zone you fire breaks. mind your bullets and hit enough discs to win.";
        T[78] = "fencing: fire attacks, up parries, left and right step back and forward. each touch scores a point; fifteen touches win the bout.";
        T[79] = "hurdles: press left and right in turn to run. up gets you off the blocks and jumps a hurdle; a knocked hurdle slows you down. win at or under the level's time.";
        T[80] = "long jump: press left and right in turn to run. hold up to raise the angle and let go to jump before the line. three jumps, the best counts. win at the level's mark.";
        T[81] = "shot put: press fire in turn to fill the bar while you turn, then right throws. stay inside the circle. three throws, the best counts. win at the level's mark.";
        T[82] = "archery: the arrows move the sight and fire shoots. mind the wind. three rounds of six arrows, ten points for the middle ring. win at the level's mark.";
        T[83] = "equestrian: right gallops, left slows down and up jumps a fence. a knocked fence adds 5 seconds. win at or under 90 seconds.";
        T[84] = "gymnastics: press a number's key as she passes it; the closer, the better. a missed number costs points. five passes. win at the level's mark.";
        T[86] = "press fire to start";
        T[87] = "you";
        T[88] = "rival";
        T[89] = "first dive";
        T[90] = "second dive";
        T[91] = "third dive";
        T[92] = "last dive";
        T[93] = "round #1";
        T[94] = "a summer of sportsNversion xxxxxxxxNNport to androidNplaceholder artNNthanks for playing";
        String[] endings = { "what a summer!", "the crowd is on its feet", "a tournament to remember",
                "you made your country proud", "the flags wave for you", "the stadium sings your name",
                "ten events, one champion", "a lap of honour", "see you at the next games",
                "your coach is in tears", "the medals shine", "a record summer", "rest now, champion" };
        // Fills ids 95..107. Each ending is three lines, the last two of them shared by all
        // endings.
        for (int i = 0; i < 13; i++) T[95 + i] = endings[i] + "Nthanks for playingNthe end";
        T[108] = "congratulations!";
        // "NN" is an empty line between the key help and the game rules.
        T[112] = "arrows or 2 4 6 8 move, fire or 5 picks, the soft keys pause an event and go back.NNpick a country, then play the ten events one by one. a loss costs a life; beat a world record for a medal.";
        T[113] = "paused - press fire";
    }

    /** Block lang: the texts with that language's name as option 6 of text 18. */
    static String[] block(int lang) {
        // block works on a fresh array, so formatting text 18 never alters the shared T. Nulls
        // become "" so every id yields a string.
        String[] b = new String[T.length];
        for (int i = 0; i < b.length; i++) b[i] = T[i] == null ? "" : T[i];
        // Only T[18] goes through String.format. It must therefore keep exactly one "%s" and no
        // other '%', even though '%' is in the font. Example: lang 1 makes option 6 read
        // "español".
        b[18] = String.format(T[18], LANGUAGES[lang]);
        return b;
    }
}
