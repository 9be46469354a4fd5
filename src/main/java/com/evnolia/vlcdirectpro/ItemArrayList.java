/*
 * Raw ArrayList subtype that declares no members of its own.
 */
package com.evnolia.vlcdirectpro;

import java.util.ArrayList;

final class ItemArrayList extends ArrayList {

}
