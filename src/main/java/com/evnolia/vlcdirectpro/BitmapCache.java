package com.evnolia.vlcdirectpro;

import java.util.HashMap;

/**
 * Raw HashMap subtype with no members of its own; values need casts.
 */
final class BitmapCache extends HashMap {

}
