/*
 * Maps a colour index from 0 to 7 to three related ARGB colours for a clock face: a stripe, a
 * background and a shadow. Any index outside that range falls through to the same values as 0.
 */
package ru.talvenix.home.screens;

public final class ClockColors {

    /**
     * Negative or too-large indices hit the default label, which shares case 0, so an unknown
     * index never throws.
     */
    public static int getStripeColor(int color) {
        switch(color) {
            default:
            case 0:
                // Stripe colours are fully opaque, with alpha 0xFF. For example, index 1 gives
                // 0xFF800000.
                return 0xFF808080;
            case 1:
                return  0xFF800000;
            case 2:
                return  0xFF808000;
            case 3:
                return  0xFF008000;
            case 4:
                return  0xFF008080;
            case 5:
                return  0xFF004080;
            case 6:
                return  0xFF800080;
            case 7:
                return  0xFF804000;
        }
    }

    /**
     * Every background colour has alpha 0x20, so it is mostly transparent over whatever lies
     * behind; index 0 has RGB 0x404040.
     */
    public static int getBackgroundColor(int color) {
        switch(color) {
            default:
            case 0:
                return 0x20404040;
            case 1:
                return  0x20800000;
            case 2:
                return  0x20808000;
            case 3:
                return  0x20008000;
            case 4:
                return  0x20008080;
            case 5:
                return  0x20004080;
            case 6:
                return  0x20800080;
            case 7:
                return  0x20804000;
        }
    }

    /**
     * Shadows are mostly opaque: index 0 has alpha 0xF0 and the others 0xE0, each with the RGB
     * channels of the stripe colour halved. For example, index 1 has stripe 0x800000 and shadow
     * 0x400000.
     */
    public static int getShadowColor(int color) {
        switch(color) {
            default:
            case 0:
                return 0xF0202020;
            case 1:
                return 0xE0400000;
            case 2:
                return 0xE0404000;
            case 3:
                return 0xE0004000;
            case 4:
                return 0xE0004040;
            case 5:
                return 0xE0002040;
            case 6:
                return 0xE0400040;
            case 7:
                return 0xE0402000;
        }
    }

}
