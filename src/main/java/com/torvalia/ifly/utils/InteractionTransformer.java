/*
 * Converts one integer interaction code into another through a fixed table.
 */
package com.torvalia.ifly.utils;

public class InteractionTransformer {
    private InteractionTransformer() {

    }

    /**
     * 1 gives 4, 2 gives 1 and 3 gives 0; any other input, including 0 and negatives, gives -1.
     */
    public static int transform(int type) {
        int intent;
        switch (type) {
            case 1:
                intent = 4;
                break;
            case 2:
                intent = 1;
                break;
            case 3:
                intent = 0;
                break;
            default:
                intent = -1;
                break;
        }
        return intent;
    }
}
