/*
 * Declares an empty class that holds no keys or members.
 */
package com.daltedex.module_idiomhero.crosswords.livedata;

public class LiveEventKeys {
}
