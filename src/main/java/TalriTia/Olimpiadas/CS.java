/*
 * Holds the shared integer constants for the Olimpiadas game: 0/1 switches, device brand codes,
 * screen and tile sizes, GUI layout measures, tuning values for the archery, diving, fencing,
 * horse, gymnastics and skeet games named in its comments, text ids, sound ids and resource
 * indexes. Many values are built from MIN_JAR, BRAND or QVGA, so changing one of those three moves
 * every expression that uses it. A single static initializer fills the offsets array when the
 * class is first initialized, indexed by resource id. The class has no instance state and no
 * methods.
 */
package TalriTia.Olimpiadas;

/**
 * Every field is static, and all except offsets are static final ints set from constant
 * expressions. Java therefore copies their values into each class that reads them, so after
 * changing a value here you must recompile every class that uses it, not just CS.
 */
public class CS {
    //TOOLS
    static final int VERSION = 9;
    /**
     * The switches from here down to MIN_JAR hold 0 or 1. Several later constants copy or combine
     * them, so each switch is set in one place only.
     */
    static final int RESOURCE_BUFFER = 1;
    static final int PIVOT_BUG = 0;
    static final int BUG_TECLADO = 0;
    static final int DEBUG = 0;
    static final int TIENE_LOADING = 0;
    /**
     * MIN_JAR feeds TIENE_MENOS_EVENTOS, BRAND, NOKIA, SOUND_FORMAT and the SOFT constants
     * directly, and reaches many GUI, language and audio values through BRAND. At 0, BRAND + 18 is
     * 18. At 1, BRAND would equal MOTOROLA's code, SOUND_FORMAT would take FORMAT_AMR's value 1,
     * and every BRAND + n constant would grow by 1.
     */
    static final int MIN_JAR = 0;

    /**
     * Copies MIN_JAR, so it is 0 here and changes whenever MIN_JAR changes.
     */
    static final int TIENE_MENOS_EVENTOS = MIN_JAR;

    /**
     * BRAND and NOKIA both copy MIN_JAR, so they are equal for any value of MIN_JAR. BRAND is
     * tested against SONY in SW and SH below.
     */
    static final int BRAND = MIN_JAR;
    static final int NOKIA = MIN_JAR;
    /**
     * The other brand codes are plain literals (1, 2, 3, 4, 8), all different from each other.
     * They do not follow MIN_JAR; only NOKIA does.
     */
    static final int MOTOROLA = 1;
    static final int SIEMENS = 2;
    static final int SONY = 3;
    static final int ALCATEL = 4;
    static final int SAMSUNG = 8;

    static final int SOUND_TYPE = 3;
    /**
     * At 0 this equals FORMAT_WAV. The 0/1 coding in the trailing comment matches FORMAT_WAV and
     * FORMAT_AMR further down.
     */
    static final int SOUND_FORMAT = MIN_JAR;//0:wav;1:amr
    
    /**
     * Each of these five feature switches reads 1, and 1 means on.
     */
    static final int TIENE_EFECTOS = 1;
    static final int TIENE_MUSICA = 1;
    static final int VIBRATE = 1;
    static final int TRANSPARENCIA = 1;
    static final int DOUBLE_SPLASH = 1;
    /**
     * With MIN_JAR at 0 these work out to 0*0 - 6 = -6 and 0*0 - 7 = -7. With MIN_JAR at 1 they
     * would be -5 and -6.
     */
    static final int SOFTI = MIN_JAR*MIN_JAR - 6;
    /**
     * SOFTI2 and SOFTD2 repeat the expressions of SOFTI and SOFTD, so each pair always holds the
     * same value.
     */
    static final int SOFTI2 = MIN_JAR*MIN_JAR - 6;
    static final int SOFTD = MIN_JAR*MIN_JAR - 7;
    static final int SOFTD2 = MIN_JAR*MIN_JAR - 7;

    /**
     * The three SL_X_ positions rise in order, 800 then 916 then 964. The gap is 116 between the
     * first two and 48 between the last two.
     */
    static final int SL_X_FIN_CORRER = 800;
    static final int SL_X_LINEA_SALTO = 916;
    static final int SL_X_ARENA = 964;
    static final int SL_TIENE_BANDERA = 1;
    /**
     * SL_METRO is 40, the same value as SP_METRO further down.
     */
    static final int SL_METRO = 40;

    /**
     * Three distinct codes, 0, 1 and 2.
     */
    static final int SPLASH = 0;
    static final int SPLASH2 = 1;
    static final int SINLINE = 2;

    /**
     * Sound ids run from 23 to 28 with no gaps. The TXTOLIMPIADAS_LANG ids continue the same count
     * from 29 to 34.
     */
    static final int MUSIC_SPLASH = 23;
    static final int EFECTO_BANG = 24;
    static final int EFECTO_ESPADAS = 25;
    static final int EFECTO_SPLASH = 26;
    static final int EFECTO_THUD = 27;
    static final int EFECTO_WHISTLE = 28;

    /**
     * Six consecutive ids, one for each of the NUM_LANGS languages. TXTOLIMPIADAS_LANG0 + n gives
     * the nth one; with LANG at 1, TXTOLIMPIADAS_LANG0 + LANG is 30, which is TXTOLIMPIADAS_LANG1.
     */
    static final int TXTOLIMPIADAS_LANG0 = 29;
    static final int TXTOLIMPIADAS_LANG1 = 30;
    static final int TXTOLIMPIADAS_LANG2 = 31;
    static final int TXTOLIMPIADAS_LANG3 = 32;
    static final int TXTOLIMPIADAS_LANG4 = 33;
    static final int TXTOLIMPIADAS_LANG5 = 34;
    
    /**
     * Each POS_EFECTO_ value is its EFECTO_ id minus MUSIC_SPLASH. For example, EFECTO_WHISTLE 28
     * - 23 = 5 and EFECTO_BANG 24 - 23 = 1. If a sound id moves, update the matching POS_EFECTO_
     * value with it.
     */
    static final int POS_EFECTO_WHISTLE = 5;
    static final int POS_EFECTO_THUD = 4;
    static final int POS_EFECTO_SPLASH = 3;
    static final int POS_EFECTO_ESPADAS = 2;
    static final int POS_EFECTO_BANG = 1;

    /**
     * T100_VALLA1_X and T100_VALLA2_X are 350 apart (750 - 400), and T100_FIN_CARRERA at 3754 lies
     * far beyond both.
     */
    static final int T100_CAMARA_BASE = 30;
    static final int T100_COLISION_VALLA = 32;
    static final int T100_PISTA_EXTRA = 100;
    static final int T100_FIN_CARRERA = 3754;
    static final int T100_VALLA1_X = 400;
    static final int T100_VALLA1_Y = 121;
    static final int T100_VALLA2_X = 750;
    static final int T100_TIENE_PISTOLA = 1;


    /**
     * With BRAND at 0 these five work out to 18, 211, 42, 220 and 25. GUI_SELECT_VENTANA_W
     * therefore equals GUI_INTRO_VENTANA_W.
     */
    static final int GUI_LINE_SPACE = BRAND + 18;
    static final int GUI_SELECT_VENTANA_W = BRAND + 211;
    static final int GUI_SELECT_VENTANA_H = BRAND + 42;
    static final int GUI_CREDITS_HEIGHT = BRAND + 220;
    static final int GUI_ALTO_VENTANA_BANDERA = BRAND + 25;

    /**
     * QVGA is 1. That picks the first branch of every QVGA == 1 test below and makes the QVGA
     * multipliers neutral; for example, ARCHER_ALTO_TITULO_VENTANA becomes 2 + 17 = 19.
     */
    static final int QVGA = 1;
    /**
     * SONY (3) differs from BRAND (0), so SW is 352 and SH is 416. Only a BRAND equal to SONY
     * would switch them to 320 by 240.
     */
    static final int SW = (SONY == BRAND) ? 320 : 352;
    static final int SH = (SONY == BRAND) ? 240 : 416;
    /**
     * At 32 each, TW divides SW exactly 11 times (352 / 32) and TH divides SH exactly 13 times
     * (416 / 32).
     */
    static final int TW = 32;
    static final int TH = 32;
    static final int GUI_INTRO_VENTANA_W = 211;
    static final int GUI_AREA_PREGUNTA = 30;
    
    //GUI
    final static int GUI_H = 23;
    final static int GUI_SEP_H = 13;
    final static int GUI_SEP_OFFX = 68;
    final static int GUI_SEP_OFFY = 16;

    final static int GUI_TEXT1_OFFX = 16;
    final static int GUI_TEXT2_OFFX = 30;
    final static int GUI_TEXT_OFFY = 3;

    final static int GUI_BORDE_ALTO = 2;

    final static int GUI_SB_OFFX = 2;
    final static int GUI_SB_OFFY = 2;

    final static int GUI_WRQL_OFFY = 4;

    final static int GUI_DISTANCIA_NUMEROS = 19;
    final static int GUI_MIN_HELP_AREA = BRAND + 106;
    /**
     * BRAND is added after scaling, giving 170 * 1 + 0 = 170. GUI_PAUSE_H has no BRAND term and is
     * 74 * QVGA = 74.
     */
    final static int GUI_PAUSE_W = 170 * QVGA + BRAND;
    final static int GUI_PAUSE_H = 74 * QVGA;
    final static int GUI_TUTORIAL_H = 168;
    final static int GUI_ENDING_BORDER = 50;

    final static int INTRO_OFFSETICONOS = 90;

    /**
     * Every *_TYPE switch is 1 here. TIENE_FRONT_LAYER copies TRACKFIELD_TYPE, so turning
     * TRACKFIELD_TYPE off turns it off too.
     */
    final static int ARCHERY_TYPE = 1;//si es 1, es juego de archery
    final static int INTRO_TYPE = 1;
    final static int ENDING_TYPE = 1;
    final static int SELECCION_TYPE = 1;
    final static int TRACKFIELD_TYPE = 1; 
    final static int TIENE_FRONT_LAYER = TRACKFIELD_TYPE;
    final static int MEDALLA_TYPE = 1;
    final static int DIVE_TYPE = 1;//indica que es el juego de clavados
    final static int FENCING_TYPE = 1;//indica que es el juego de Esgrima
    final static int HORSE_TYPE = 1;//indica que es el juego de horse
    final static int GYM_TYPE = 1;//indica que es el juego de gimnasia
    final static int SKEET_TYPE = 1;//indica que es el juego de tiro skeet

    final static int DIVE_SUELO = BRAND + 37;
    final static int DIVE_TIENE_NUMEROS = 1;
    final static int HORSE_ALTURA_BARRERA = 24;
    final static int HORSE_X_CAMARA = 20;
    /**
     * Because QVGA is 1, FRAME_TIME and the image ids below take their first branch: FRAME_TIME is
     * 80, IVENTANA 36, IZONA 210, ISPLASHLOGO 60 and so on. The second values (60, 17, 18 and the
     * rest) apply only if QVGA holds some other value.
     */
    final static int FRAME_TIME = (QVGA == 1) ? BRAND + 80 : 60;
    final static int IVENTANA = (QVGA == 1) ? BRAND + 36 : 17;
    final static int IZONA = (QVGA == 1) ? BRAND + 210 : 18;
    final static int ISPLASHLOGO = (QVGA == 1) ? BRAND + 60 : 19;
    final static int IPALOMA = (QVGA == 1) ? BRAND + 53 : 25;
    /**
     * Unlike its neighbours, IRESULTADOEVENTO has no QVGA branch and is 62 either way.
     */
    final static int IRESULTADOEVENTO = 62;
    final static int ISCENEORNAMENTALES = (QVGA == 1) ? BRAND + 141 : 51;
    final static int IFLECHAS = (QVGA == 1) ? BRAND + 140 : 52;
    final static int ITARGET = (QVGA == 1) ? BRAND + 136 : 53;
    final static int IESGRIMA = (QVGA == 1) ? BRAND + 181 : 54;

    //LANG
    final static int MAS_FACIL = 1;

    
    /**
     * NUM_LANGS counts six languages. LANG_ESP through LANG_FRE name four codes, which are 0 to 3
     * while BRAND is 0.
     */
    final static int NUM_LANGS = 6;
    final static int LANG_ESP = BRAND;
    final static int LANG_ENG = 1;
    final static int LANG_POR = 2;
    final static int LANG_FRE = 3;
    /**
     * Works out to LANG_ENG + BRAND = 1 + 0 = 1, the same value as LANG_ENG. A non-zero BRAND
     * would move it away from that code.
     */
    final static int LANG = LANG_ENG + BRAND;

    /**
     * Text ids are TXT_INICIO plus a fixed offset from 0 to 113, and each offset is used once.
     * TXT_INICIO_TOUCH is a literal 1, so it equals TXT_INICIO + 1 only while TXT_INICIO is 0.
     */
    final static int TXT_INICIO = 0;
    final static int TXT_INICIO_TOUCH = 1;
    final static int TXT_HIGHSCORES = TXT_INICIO + 2;
    final static int TXT_NEW_HIGHSCORE = TXT_INICIO + 3;
    final static int TXT_TOTAL_SCORE = TXT_INICIO + 4;
    final static int TXT_DISCLAIMER = TXT_INICIO + 5;
    final static int TXT_CONGRATULATIONS = TXT_INICIO + 6;

    final static int TXT_NEW_WORLD_RECORD = TXT_INICIO + 7;
    final static int TXT_EVENT_CLEARED = TXT_INICIO + 8;
    final static int TXT_EVENT_FAILED = TXT_INICIO + 9;
    final static int TXT_PRESS_TO_CONTINUE = TXT_INICIO + 10;
    final static int TXT_PRESS_TO_TOUCH = TXT_INICIO + 11;

    final static int TXT_PRESS_TO_EXIT = TXT_INICIO + 12;
    final static int TXT_PRESS_TO_EXIT_TOUCH = TXT_INICIO + 13;
    final static int TXT_KMPH = TXT_INICIO + 14;
    final static int TXT_SALTEAR = TXT_INICIO + 15;
    final static int TXT_SIN_SONIDO = TXT_INICIO + 16;
    final static int TXT_CON_SONIDO = TXT_INICIO + 17;
    final static int TXT_PRINCIPAL = TXT_INICIO + 18;

    final static int TXT_HELP_MENU = TXT_INICIO + 19;
    final static int TXT_PRACTICA_DIFICULTAD = TXT_INICIO + 20;
    final static int TXT_PRACTICA_GAME = TXT_INICIO + 21;
    final static int TXT_CONFIRMA_QUIERE_SALIR = TXT_INICIO + 22;

    final static int TXT_CONFIRMA_QUIERE_TERMINAR = TXT_INICIO + 23;
    final static int TXT_SINO = TXT_INICIO + 24;
    final static int TXT_PAUSA = TXT_INICIO + 25;
    final static int TXT_PAUSA_INGAME = TXT_INICIO + 26;
    final static int TXT_DIFICULTAD = TXT_INICIO + 27;
    final static int TXT_EASY = TXT_INICIO + 28;
    final static int TXT_NORMAL = TXT_INICIO + 29;
    final static int TXT_HARD = TXT_INICIO + 30;
    final static int TXT_LOADING = TXT_INICIO + 31;
    final static int TXT_GAME_OVER = TXT_INICIO + 32;
    final static int TXT_PREGUNTA_SONIDO = TXT_INICIO + 33;
    final static int TXT_READY = TXT_INICIO + 34;
    final static int TXT_SET = TXT_INICIO + 35;
    final static int TXT_GO = TXT_INICIO + 36;
    final static int TXT_FAULT = TXT_INICIO + 37;
    final static int TXT_GOOD = TXT_INICIO + 38;
    /**
     * TXT_CHOOSE_NATION takes 40 and TXT_DISTANCIA takes 39. The numbering has no gap even though
     * the two are declared in the reverse order.
     */
    final static int TXT_CHOOSE_NATION = TXT_INICIO + 40;
    final static int TXT_DISTANCIA = TXT_INICIO + 39;
    /**
     * TXT_PAISES starts a block of twelve ids, 41 to 52, and its later members carry their own
     * number in the name. The same pattern is used by TXT_EVENTOS (54 to 63), TXT_EXPLICACIONES
     * (65 to 74), TXT_EXP_TOUCH (75 to 84), TXT_SALTOS_TECNICAS (89 to 92) and TXT_ENDINGS (95 to
     * 107).
     */
    final static int TXT_PAISES = TXT_INICIO + 41;
    final static int TXT_PAISES42 = TXT_INICIO + 42;
    final static int TXT_PAISES43 = TXT_INICIO + 43;
    final static int TXT_PAISES44 = TXT_INICIO + 44;
    final static int TXT_PAISES45 = TXT_INICIO + 45;
    final static int TXT_PAISES46 = TXT_INICIO + 46;
    final static int TXT_PAISES47 = TXT_INICIO + 47;
    final static int TXT_PAISES48 = TXT_INICIO + 48;
    final static int TXT_PAISES49 = TXT_INICIO + 49;
    final static int TXT_PAISES50 = TXT_INICIO + 50;
    final static int TXT_PAISES51 = TXT_INICIO + 51;
    final static int TXT_PAISES52 = TXT_INICIO + 52;
    final static int TXT_CHOOSE_EVENT = TXT_INICIO + 53;
    final static int TXT_EVENTOS = TXT_INICIO + 54;
    final static int TXT_EVENTOS55 = TXT_INICIO + 55;
    final static int TXT_EVENTOS56 = TXT_INICIO + 56;
    final static int TXT_EVENTOS57 = TXT_INICIO + 57;
    final static int TXT_EVENTOS58 = TXT_INICIO + 58;
    final static int TXT_EVENTOS59 = TXT_INICIO + 59;
    final static int TXT_EVENTOS60 = TXT_INICIO + 60;
    final static int TXT_EVENTOS61 = TXT_INICIO + 61;
    final static int TXT_EVENTOS62 = TXT_INICIO + 62;
    final static int TXT_EVENTOS63 = TXT_INICIO + 63;
    final static int TXT_HELP = TXT_INICIO + 64;
    final static int TXT_EXPLICACIONES = TXT_INICIO + 65;
    final static int TXT_EXPLICACIONES66 = TXT_INICIO + 66;
    final static int TXT_EXPLICACIONES67 = TXT_INICIO + 67;
    final static int TXT_EXPLICACIONES68 = TXT_INICIO + 68;
    final static int TXT_EXPLICACIONES69 = TXT_INICIO + 69;
    final static int TXT_EXPLICACIONES70 = TXT_INICIO + 70;
    final static int TXT_EXPLICACIONES71 = TXT_INICIO + 71;
    final static int TXT_EXPLICACIONES72 = TXT_INICIO + 72;
    final static int TXT_EXPLICACIONES73 = TXT_INICIO + 73;
    final static int TXT_EXPLICACIONES74 = TXT_INICIO + 74;
    final static int TXT_EXP_TOUCH = TXT_INICIO + 75;
    final static int TXT_EXP_TOUCH76 = TXT_INICIO + 76;
    final static int TXT_EXP_TOUCH77 = TXT_INICIO + 77;
    final static int TXT_EXP_TOUCH78 = TXT_INICIO + 78;
    final static int TXT_EXP_TOUCH79 = TXT_INICIO + 79;
    final static int TXT_EXP_TOUCH80 = TXT_INICIO + 80;
    final static int TXT_EXP_TOUCH81 = TXT_INICIO + 81;
    final static int TXT_EXP_TOUCH82 = TXT_INICIO + 82;
    final static int TXT_EXP_TOUCH83 = TXT_INICIO + 83;
    final static int TXT_EXP_TOUCH84 = TXT_INICIO + 84;
    final static int TXT_INICIO_EVENTO = TXT_INICIO + 85;
    final static int TXT_INICIO_EVENTO_TOUCH = TXT_INICIO + 86;
    final static int TXT_P1 = TXT_INICIO + 87;
    final static int TXT_COM = TXT_INICIO + 88;
    final static int TXT_SALTOS_TECNICAS = TXT_INICIO + 89;
    final static int TXT_SALTOS_TECNICAS90 = TXT_INICIO + 90;
    final static int TXT_SALTOS_TECNICAS91 = TXT_INICIO + 91;
    final static int TXT_SALTOS_TECNICAS92 = TXT_INICIO + 92;
    final static int TXT_WAVES = TXT_INICIO + 93;
    final static int TXT_CREDITOS = TXT_INICIO + 94;
    final static int TXT_ENDINGS = TXT_INICIO + 95;
    final static int TXT_ENDINGS96 = TXT_INICIO + 96;
    final static int TXT_ENDINGS97 = TXT_INICIO + 97;
    final static int TXT_ENDINGS98 = TXT_INICIO + 98;
    final static int TXT_ENDINGS99 = TXT_INICIO + 99;
    final static int TXT_ENDINGS100 = TXT_INICIO + 100;
    final static int TXT_ENDINGS101 = TXT_INICIO + 101;
    final static int TXT_ENDINGS102 = TXT_INICIO + 102;
    final static int TXT_ENDINGS103 = TXT_INICIO + 103;
    final static int TXT_ENDINGS104 = TXT_INICIO + 104;
    final static int TXT_ENDINGS105 = TXT_INICIO + 105;
    final static int TXT_ENDINGS106 = TXT_INICIO + 106;
    final static int TXT_ENDINGS107 = TXT_INICIO + 107;
    /**
     * Comes right after the last TXT_ENDINGS id, so 107 + 1 = 108.
     */
    final static int TXT_FIN_ENDINGS = TXT_INICIO + 108;
    final static int TXT_HELP_M600 = TXT_INICIO + 109;
    final static int TXT_HELP_BB8100 = TXT_INICIO + 110;
    final static int TXT_HELP_8300 = TXT_INICIO + 111;
    final static int TXT_HELP_TOUCH = TXT_INICIO + 112;
    /**
     * At 113 this is the highest text id declared, so the text ids span 114 values counting from
     * 0.
     */
    final static int TXT_INICIO_EVENTO_ANYKEY = TXT_INICIO + 113;
    
    //AUDIO
    final static int FORMAT_WAV = BRAND;
    /**
     * FORMAT_WAV (BRAND, so 0) and FORMAT_AMR (1) are the two codes listed in SOUND_FORMAT's
     * comment.
     */
    final static int FORMAT_AMR = 1;

    /**
     * These four switches are BRAND + 1, so they read 1 while BRAND is 0 and would read 2 if
     * MIN_JAR were set to 1.
     */
    final static int SOUND_THREAD = BRAND + 1;
    final static int TIENE_PUBLICO = BRAND + 1;
    final static int TIENE_PUBLICIDAD = BRAND + 1;
    final static int AUDIO = BRAND + 1;
    
    /**
     * With BRAND at 0 these are 0, 1 and 2, in rising order from SLOW to FAST.
     */
    final static int MICRO_SLOW = BRAND;
    final static int MICRO_NORMAL = BRAND + 1;
    final static int MICRO_FAST = BRAND + 2;
    /**
     * ALCATEL is the constant 4, which is greater than 0, so MICRO takes MICRO_NORMAL, which is 1
     * while BRAND is 0.
     */
    final static int MICRO = ALCATEL > 0 ? MICRO_NORMAL : MIN_JAR;

    //RESOURCE INDEXES
    final static int GADGET_CHUNKCORRER = 4;
    /**
     * From here on the resource ids are literal numbers with no shared base, so moving one id
     * changes nothing else automatically.
     */
    final static int PUBLICIDADES = 8;

    final static int SVENTANA = 35;
    final static int IGUITOP = 40;
    final static int ITRANS = 41;
    final static int IVIDA = 42;
    /**
     * The PAL ids fill 43 to 50 in order, eight consecutive values.
     */
    final static int PALCHAR = 43;
    final static int PALCHARCABEZA = 44;
    final static int PALCHARESGRIMA = 45;
    final static int PALFESTGYM = 46;
    final static int PALCHARGYM = 47;
    final static int PALFESTORNAM = 48;
    final static int PALCHARORNAM = 49;
    final static int PALCHARPALOMA = 50;
    final static int SPALOMA = 52;
    final static int IGADGET_CORRER = 54;
    final static int DCORRER = 55;
    final static int IFIBRA = 61;
    final static int IVENTANAEVENTO = 64;
    final static int IVENTANAFLAG = 66;
    final static int IFLAGSBIG = 68;
    final static int IEVENTOS = 69;
    /**
     * Four groups of three consecutive ids fill 70 to 81: the ICABEZASHOTPUT, ISALTOLARGOCABEZA,
     * ICABEZAPARARSE and IFESTEJOCABEZA sets.
     */
    final static int ICABEZASHOTPUT1 = 70;
    final static int ICABEZASHOTPUT2 = 71;
    final static int ICABEZASHOTPUT3 = 72;
    final static int ISALTOLARGOCABEZA1 = 73;
    final static int ISALTOLARGOCABEZA2 = 74;
    final static int ISALTOLARGOCABEZA3 = 75;
    final static int ICABEZAPARARSE1 = 76;
    final static int ICABEZAPARARSE2 = 77;
    final static int ICABEZAPARARSE3 = 78;
    final static int IFESTEJOCABEZA1 = 79;
    final static int IFESTEJOCABEZA2 = 80;
    final static int IFESTEJOCABEZA3 = 81;
    /**
     * ITRACK100 at 82 is followed by DTRACK100 to DTRACK1004 at 83 to 86, the same
     * one-I-then-four-D layout used by ITRACKSALTOLARGO at 100 to 104.
     */
    final static int ITRACK100 = 82;
    final static int DTRACK100 = 83;
    final static int DTRACK1002 = 84;
    final static int DTRACK1003 = 85;
    final static int DTRACK1004 = 86;
    final static int SPISTOLA = 87;
    final static int IPISTOLA = 88;
    final static int IDETTRACK100 = 89;
    final static int DDETTRACK100 = 90;
    final static int SVALLA = 91;
    final static int IVALLA = 92;
    final static int SPARARSE = 93;
    final static int IPARARSE = 94;
    final static int SCORRER = 95;
    final static int ICORRER = 96;
    final static int SCABEZAPARARSE = 97;
    final static int IGADGET_ANGULO = 98;
    final static int IGADGET_ANGULO_PUNTO = 99;
    final static int ITRACKSALTOLARGO = 100;
    final static int DTRACKSALTOLARGO = 101;
    final static int DTRACKSALTOLARGO2 = 102;
    final static int DTRACKSALTOLARGO3 = 103;
    final static int DTRACKSALTOLARGO4 = 104;
    final static int IDETTRACKSALTOLARGO = 105;
    final static int DDETTRACKSALTOLARGO = 106;
    final static int SBANDERA = 107;
    final static int IBANDERA = 108;
    final static int SARENA = 109;
    final static int IARENA = 110;
    final static int SSALTOLARGO = 111;
    final static int ISALTOLARGO = 112;
    final static int SSALTOLARGOCABEZA = 113;
    /**
     * ISCENESHOTPUT at 114 is followed by five DSHOTPUT ids, 115 to 119, and then the IDETSHOTPUT
     * / DDETSHOTPUT pair at 120 and 121.
     */
    final static int ISCENESHOTPUT = 114;
    final static int DSHOTPUT1 = 115;
    final static int DSHOTPUT2 = 116;
    final static int DSHOTPUT3 = 117;
    final static int DSHOTPUT4 = 118;
    final static int DSHOTPUT5 = 119;
    final static int IDETSHOTPUT = 120;
    final static int DDETSHOTPUT = 121;
    final static int SCABEZAMINA = 122;
    final static int ICABEZAMINA = 123;
    final static int SSHOTPUT = 124;
    final static int ISHOTPUT = 125;
    final static int SCABEZASHOTPUT = 126;
    final static int SBALA = 127;
    final static int IBALA = 128;
    final static int ISCENEARQUERIA = 129;
    final static int ISCENEARQUERIAPASTO = 130;
    final static int ISCENEARQUERIAPARED = 131;
    final static int DARQUERIA1 = 132;
    final static int DARQUERIA2 = 133;
    final static int DARQUERIA3 = 134;
    final static int DARQUERIA4 = 135;
    final static int SARCHER = 137;
    final static int IARCHER = 138;
    final static int SFLECHAS = 139;
    final static int DORNAMENTALES1 = 142;
    final static int DORNAMENTALES3 = 143;
    final static int DORNAMENTALES2 = 144;
    final static int DORNAMENTALES4 = 145;
    final static int IDETTRIANGULOFELIZ = 146;
    final static int DDETTRIANGULOFELIZ = 147;
    final static int IDETORNAMENTALES1 = 148;
    final static int DDETORNAMENTALES = 149;
    final static int IDETNUMORNAMENTALES = 150;
    final static int DDETNUMORNAMENTALES = 151;
    final static int SORNAM = 152;
    final static int IORNAM = 153;
    final static int SSPLASHORNAM = 154;
    final static int ISPLASHORNAM = 155;

    //GIMNASIA
    final static int ISCENEGIMNASIA = 156;
    final static int DGIMNASIA1 = 157;
    final static int DGIMNASIA2 = 158;
    final static int DGIMNASIA3 = 159;
    final static int DGIMNASIA4 = 160;
    final static int IDETGIMNASIA1 = 161;
    final static int IDETGIMNASIAR1 = 162;
    final static int IDETGIMNASIA2 = 163;
    final static int IDETGIMNASIAR2 = 164;
    final static int SPAYAJUEZ = 165;
    final static int IPAYAJUEZ = 166;
    final static int SCHARGIMNASIA = 167;
    final static int ICHARGIMNASIA = 168;
    final static int SMARCADORES = 169;
    final static int IMARCADORES = 170;

    final static int ISCENEESGRIMA = 171;
    final static int DESGRIMA1 = 172;
    final static int DESGRIMA2 = 173;
    final static int DESGRIMA3 = 174;
    final static int DESGRIMA4 = 175;
    final static int IDETESGRIMA = 176;
    final static int DDETESGRIMA = 177;
    final static int SCABEZAJUEZDURMIENDO = 178;
    final static int ICABEZAJUEZDURMIENDO = 179;
    final static int SESGRIMA = 180;
    final static int DESGRIMA_DESPLAZAMIENTOS = 182;
    final static int DESGRIMA_COL_RECIBIR = 183;
    final static int DESGRIMA_COL_DAR = 184;
    final static int DESGRIMA_TIPO_FRAME = 185;
    final static int SESPADA = 186;
    final static int IESPADA = 187;
    final static int ISCENECABALLO = 188;
    final static int DCABALLO1 = 189;
    final static int DCABALLO2 = 190;
    final static int DCABALLO3 = 191;
    final static int DCABALLO4 = 192;
    final static int DCOLVALLAS = 193;
    final static int DCOLCABALLO = 194;
    final static int DSECUENCIAS = 195;
    final static int SBARRERAS = 196;
    final static int IBARRERAS = 197;
    final static int SCHAREQUESTRIAN = 198;
    final static int ICHAREQUESTRIAN = 199;
    final static int SEFECTOSCABALLO = 200;
    final static int IEFECTOSCABALLO = 201;
    final static int ISCENESKEET = 202;
    final static int DSCENESKEET1 = 203;
    final static int DSCENESKEET2 = 204;
    final static int DSCENESKEET3 = 205;
    final static int DSCENESKEET4 = 206;
    final static int IDETSKEET = 207;
    final static int DDETSKEET = 208;
    final static int IMARS = 208;
    final static int SMARS = 209;
    final static int ISHOT = 209;
    final static int IDETTRACK100_2 = 210;
    final static int DDETTRACK100_2 = 211;
    final static int SDISCO = 211;
    final static int IDISCO = 212;
    final static int SFLACOSKEET = 213;
    final static int IFLACOSKEET = 214;
    final static int SBANGS = 215;
    final static int IBANGS = 216;
    final static int IESCFRONTLAYER = 217;
    final static int DESCFRONTLAYER = 218;
    final static int IDETPUBLICO = 219;
    /**
     * PUBLICIDAD to PUBLICIDAD7 fill 221 to 228. IDETPUBLICO (219) and DDETPUBLICO (220, declared
     * further down) sit just before them.
     */
    final static int PUBLICIDAD = 221;
    final static int PUBLICIDAD1 = 222;
    final static int PUBLICIDAD2 = 223;
    final static int PUBLICIDAD3 = 224;
    final static int PUBLICIDAD4 = 225;
    final static int PUBLICIDAD5 = 226;
    final static int PUBLICIDAD6 = 227;
    final static int PUBLICIDAD7 = 228;
    final static int SFESTEJO = 229;
    final static int IFESTEJO = 230;
    final static int SFESTEJOCABEZA = 231;
    final static int SFESTARCH = 232;
    final static int IFESTARCH = 233;
    final static int SFESTEQUIT = 234;
    final static int IFESTEQUIT = 235;
    final static int SFESTGYM = 236;
    final static int IFESTGYM = 237;
    final static int SFESTORNAM = 238;
    final static int IFESTORNAM = 239;
    final static int SFESTSKEET = 240;
    final static int IFESTSKEET = 241;
    final static int SFESTMEDALLERO = 242;
    final static int IFESTMEDALLERO = 243;
    final static int IFESTMEDALLERO_BLACK = 244;
    final static int IFESTBACKDROP = 245;
    final static int IDET0 = 264;
    final static int IDET1 = 265;
    final static int IDET2 = 266;
    final static int DDET0 = 267;
    final static int DDET1 = 268;
    final static int DDET2 = 269;
    final static int IPUBLICIDAD = 270;
    final static int SPUBLICIDAD = 271;

    final static int SKEET_BORDE = 5;

    /**
     * DIR_PARA_DETALLE is 39, and OFFSETS_PARA_DETALLE works out to 38, so the three _PARA_DETALLE
     * ids take 37, 38 and 39.
     */
    final static int DIR_PARA_DETALLE = 39;
    /**
     * The rule in the trailing comment holds: 37 is greater than FONT_LAMPARAS, which is 15.
     * OFFSETS_PARA_DETALLE is derived from this value, so it follows any change to it.
     */
    final static int FONTS_PARA_DETALLE = 37;//tiene que ser mayor a FONT_LAMPARAS
    final static int OFFSETS_PARA_DETALLE = FONTS_PARA_DETALLE + 1;

    final static int DDETPUBLICO = 220;
    /**
     * The archer scene is 240 by 320. ARCHER_LARGO_VISTA (180) and ARCHER_ALTO_VISTA (190) are
     * smaller than those two sizes.
     */
    final static int ARCHER_SCENE_W = 240;
    final static int ARCHER_SCENE_H = 320;
   
    final static int ARCHER_OFFSET_VIENTO_X = 54;
    final static int ARCHER_OFFSET_VIENTO_Y = 12;
    final static int ARCHER_DIV_FUERZA_VIENTO = 100;

    final static int SKEET_LIMITE_SUELO = 200;

    final static int ARCHER_OFFSET_DECORADO = 9;
    final static int ARCHER_ALTO_TITULO_VENTANA = 2 + 17*QVGA;//distancia desde titulo hasta altura decorado
    final static int ARCHER_LARGO_VISTA = 180;
    final static int ARCHER_ALTO_VISTA = 190;
    final static int ARCHER_OFFSET_VENTANA_Y = 8;

    /**
     * ESG_TIENE_JUEZDORMIDO copies ESG_TIENE_PLACAS, so these two switches cannot differ.
     */
    final static int ESG_TIENE_PLACAS = 1;
    final static int ESG_TIENE_NUMEROS = 1;
    final static int ESG_TIENE_JUEZDORMIDO = ESG_TIENE_PLACAS;
    /**
     * The ESG_ distances rise strictly from 80 to 140 in steps of 20, 20, 5, 5 and 10. Changing
     * one value can break that order.
     */
    final static int ESG_DEMASIADO_CERCA = 80;
    final static int ESG_DISTANCIA_MUY_CORTA = 100;
    final static int ESG_DISTANCIA_CORTA = 120;
    final static int ESG_DISTANCIA_ATAQUE = 125;
    final static int ESG_DISTANCIA_BLOCK = 130;
    final static int ESG_DISTANCIA_GRANDE = 140;

    final static int GYM_TIENE_NUMEROS = 1;
    final static int GYM_TIENE_PAYAJUEZ = 1;
    /**
     * GYM_DIST1 to GYM_DIST3 fall from 24 to 13 to 7.
     */
    final static int GYM_DISTCAM = 40;
    final static int GYM_DISTTRIANGULO = 38;
    final static int GYM_DISTBORDE = 40;
    final static int GYM_DIST1 = 24;
    final static int GYM_DIST2 = 13;
    final static int GYM_DIST3 = 7;

    final static int SP_PASO = 6;
    final static int SP_BALA_OFFY = -60;//distancia mínima entre top de cabeza y bala
    final static int SP_BALA_OFFX = 65;
    final static int SP_SUELO = 144;

    final static int SP_TIENE_MINA = 1;
    final static int SP_METRO = 40;

    final static int BBFIJO_LEN = 76642;
    final static int BB_LEN = 363395;

    //SPRITES
    final static int SPRITE_FLIP = 1;

    //ALIGN
    static final int SPACE_WIDTH = 65536;

    /**
     * Each font uses four consecutive ids: the base, then _ESPACIO, _LARGOS and _DESPLAZAMIENTO at
     * base + 1, + 2 and + 3. FONT_FLAGS therefore runs from 11 to 14.
     */
    final static int FONT_FLAGS = 11;
    final static int FONT_FLAGS_ESPACIO = 12;
    final static int FONT_FLAGS_LARGOS = 13;
    final static int FONT_FLAGS_DESPLAZAMIENTO = 14;

    final static int FONT_NUMEROS = 7;
    final static int FONT_NUMEROS_ESPACIO = 8;
    final static int FONT_NUMEROS_LARGOS = 9;
    final static int FONT_NUMEROS_DESPLAZAMIENTO = 10;

    final static int FONT_WRCL = 19;
    final static int FONT_WRCL_ESPACIO = 20;
    final static int FONT_WRCL_LARGOS = 21;
    final static int FONT_WRCL_DESPLAZAMIENTO = 22;

    /**
     * FONT1 (3 to 6), FONT_NUMEROS (7 to 10), FONT_FLAGS (11 to 14), FONT_LAMPARAS (15 to 18) and
     * FONT_WRCL (19 to 22) fill 3 to 22 with no gaps. FONT_MEDALLA stands apart at 56 to 59.
     */
    final static int FONT1 = 3;
    final static int FONT1_ESPACIO = 4;
    final static int FONT1_LARGOS = 5;
    final static int FONT1_DESPLAZAMIENTO = 6;

    final static int FONT_LAMPARAS = 15;
    final static int FONT_LAMPARAS_ESPACIO = 16;
    final static int FONT_LAMPARAS_LARGOS = 17;
    final static int FONT_LAMPARAS_DESPLAZAMIENTO = 18;

    final static int FONT_MEDALLA = 56;
    final static int FONT_MEDALLA_ESPACIO = 57;
    final static int FONT_MEDALLA_LARGOS = 58;
    final static int FONT_MEDALLA_DESPLAZAMIENTO = 59;

    /**
     * offsets is static but not final. It is an ordinary array that the static initializer below
     * fills once, when CS is first initialized.
     */
    static int[] offsets;

    /**
     * file0 (51) and file1 (246) both fall within the 0 to 247 index range of offsets. file1
     * equals the highest index the initializer assigns.
     */
    static final int file0 = 51;
    static final int file1 = 246;

    // per-resource table, indexed by resource id
    static {
        // A size of 248 gives valid indices 0 to 247. Any slot not assigned below keeps Java's
        // default of 0, and reading index 248 or higher throws ArrayIndexOutOfBoundsException.
        offsets = new int[248];
        // Entries are literal numbers, and nothing in CS computes or checks them, so an entry
        // changes only when it is edited here.
        offsets[1] = 1604;
        offsets[2] = 2825;
        offsets[3] = 362;
        offsets[4] = 1332;
        offsets[5] = 3;
        offsets[6] = 128;
        offsets[7] = 65;
        offsets[8] = 1095;
        offsets[9] = 3;
        offsets[10] = 34;
        offsets[11] = 18;
        offsets[12] = 983;
        offsets[13] = 3;
        offsets[14] = 28;
        offsets[15] = 15;
        offsets[16] = 177;
        offsets[17] = 3;
        offsets[18] = 8;
        offsets[19] = 5;
        offsets[20] = 143;
        offsets[21] = 3;
        offsets[22] = 8;
        offsets[23] = 5;
        offsets[24] = 3966;
        offsets[25] = 1964;
        offsets[26] = 1014;
        offsets[27] = 1958;
        offsets[28] = 1120;
        offsets[29] = 968;
        offsets[30] = 7342;
        offsets[31] = 8823;
        offsets[32] = 9341;
        offsets[33] = 9097;
        offsets[34] = 8773;
        offsets[35] = 8502;
        offsets[36] = 81;
        offsets[37] = 172;
        offsets[38] = 7;
        offsets[39] = 12;
        offsets[40] = 7;
        offsets[41] = 827;
        offsets[42] = 106;
        offsets[43] = 905;
        offsets[44] = 577;
        offsets[45] = 433;
        offsets[46] = 133;
        offsets[47] = 523;
        offsets[48] = 505;
        offsets[49] = 211;
        offsets[50] = 397;
        offsets[51] = 28;
        // Index 52 is skipped, so offsets[52] keeps its default 0, just like offsets[0].
        offsets[53] = 435;
        offsets[54] = 573;
        offsets[55] = 139;
        offsets[56] = 21;
        offsets[57] = 956;
        offsets[58] = 3;
        offsets[59] = 6;
        offsets[60] = 4;
        // 136954 is by far the largest entry in the table; the next largest is 18544, at index
        // 115.
        offsets[61] = 136954;
        offsets[62] = 162;
        offsets[63] = 340;
        offsets[64] = 13;
        offsets[65] = 299;
        offsets[66] = 13;
        offsets[67] = 956;
        offsets[68] = 13;
        offsets[69] = 4030;
        offsets[70] = 2832;
        offsets[71] = 829;
        offsets[72] = 799;
        offsets[73] = 677;
        offsets[74] = 735;
        offsets[75] = 739;
        offsets[76] = 597;
        offsets[77] = 773;
        offsets[78] = 768;
        offsets[79] = 633;
        offsets[80] = 383;
        offsets[81] = 369;
        offsets[82] = 327;
        offsets[83] = 10859;
        offsets[84] = 1221;
        offsets[85] = 841;
        offsets[86] = 65;
        offsets[87] = 1;
        offsets[88] = 244;
        offsets[89] = 527;
        offsets[90] = 2844;
        offsets[91] = 131;
        offsets[92] = 169;
        offsets[93] = 824;
        offsets[94] = 193;
        offsets[95] = 1051;
        offsets[96] = 465;
        offsets[97] = 2260;
        offsets[98] = 114;
        offsets[99] = 191;
        offsets[100] = 115;
        offsets[101] = 8923;
        offsets[102] = 471;
        offsets[103] = 281;
        offsets[104] = 17;
        offsets[105] = 1;
        offsets[106] = 3726;
        offsets[107] = 101;
        offsets[108] = 178;
        offsets[109] = 548;
        offsets[110] = 116;
        offsets[111] = 636;
        offsets[112] = 358;
        offsets[113] = 1992;
        offsets[114] = 114;
        offsets[115] = 18544;
        offsets[116] = 421;
        offsets[117] = 241;
        offsets[118] = 17;
        offsets[119] = 1;
        offsets[120] = 9;
        offsets[121] = 3834;
        offsets[122] = 121;
        offsets[123] = 103;
        offsets[124] = 619;
        offsets[125] = 433;
        offsets[126] = 2227;
        offsets[127] = 114;
        offsets[128] = 96;
        offsets[129] = 231;
        offsets[130] = 14088;
        offsets[131] = 2586;
        offsets[132] = 456;
        offsets[133] = 109;
        offsets[134] = 11;
        offsets[135] = 1;
        offsets[136] = 23;
        offsets[137] = 3786;
        offsets[138] = 787;
        offsets[139] = 2666;
        offsets[140] = 250;
        offsets[141] = 434;
        offsets[142] = 3889;
        offsets[143] = 191;
        offsets[144] = 389;
        offsets[145] = 25;
        offsets[146] = 79;
        offsets[147] = 271;
        offsets[148] = 11;
        offsets[149] = 1825;
        offsets[150] = 61;
        offsets[151] = 174;
        offsets[152] = 111;
        offsets[153] = 1145;
        offsets[154] = 3867;
        offsets[155] = 491;
        offsets[156] = 948;
        offsets[157] = 3765;
        offsets[158] = 181;
        offsets[159] = 835;
        offsets[160] = 17;
        offsets[161] = 1;
        offsets[162] = 2325;
        offsets[163] = 61;
        offsets[164] = 1848;
        offsets[165] = 171;
        offsets[166] = 138;
        offsets[167] = 573;
        offsets[168] = 1896;
        offsets[169] = 5901;
        offsets[170] = 1679;
        offsets[171] = 1641;
        offsets[172] = 2367;
        offsets[173] = 131;
        offsets[174] = 551;
        offsets[175] = 25;
        offsets[176] = 7;
        offsets[177] = 3127;
        offsets[178] = 211;
        offsets[179] = 129;
        offsets[180] = 299;
        offsets[181] = 1930;
        offsets[182] = 5558;
        offsets[183] = 80;
        offsets[184] = 32;
        offsets[185] = 14;
        offsets[186] = 32;
        offsets[187] = 624;
        offsets[188] = 433;
        offsets[189] = 10757;
        offsets[190] = 801;
        offsets[191] = 201;
        offsets[192] = 9;
        offsets[193] = 1;
        offsets[194] = 77;
        offsets[195] = 33;
        offsets[196] = 347;
        offsets[197] = 1046;
        offsets[198] = 6777;
        offsets[199] = 909;
        offsets[200] = 4422;
        offsets[201] = 313;
        offsets[202] = 781;
        offsets[203] = 1729;
        offsets[204] = 161;
        offsets[205] = 195;
        offsets[206] = 17;
        offsets[207] = 1;
        offsets[208] = 2348;
        offsets[209] = 101;
        offsets[210] = 220;
        offsets[211] = 160;
        offsets[212] = 490;
        offsets[213] = 2726;
        offsets[214] = 1440;
        offsets[215] = 3165;
        offsets[216] = 266;
        offsets[217] = 597;
        offsets[218] = 207;
        offsets[219] = 21;
        offsets[220] = 1677;
        offsets[221] = 41;
        offsets[222] = 828;
        offsets[223] = 1231;
        offsets[224] = 1025;
        offsets[225] = 859;
        offsets[226] = 885;
        offsets[227] = 1120;
        offsets[228] = 1308;
        offsets[229] = 1698;
        offsets[230] = 230;
        offsets[231] = 625;
        offsets[232] = 46;
        offsets[233] = 215;
        offsets[234] = 1789;
        offsets[235] = 217;
        offsets[236] = 1337;
        offsets[237] = 298;
        offsets[238] = 1324;
        offsets[239] = 261;
        offsets[240] = 1153;
        offsets[241] = 219;
        offsets[242] = 1427;
        offsets[243] = 134;
        offsets[244] = 4365;
        offsets[245] = 286;
        // This is the last assignment, at the index held by file1. offsets[247] is never written
        // and stays 0.
        offsets[246] = 1257;
    }

    /**
     * The only constructor is empty and package-private, so code outside TalriTia.Olimpiadas
     * cannot create a CS. Members are read through the class name.
     */
    CS() {}
}
