package com.evnolia.vlcdirectpro;

import java.util.HashMap;

/**
 * A folder's MediaItems by path: a raw HashMap subtype with no members of its own.
 */
final class ItemHashMap extends HashMap {

}
