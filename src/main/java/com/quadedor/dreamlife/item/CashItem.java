/*
 * A subclass of Item that declares no members of its own, so it has only what it inherits.
 */
package com.quadedor.dreamlife.item;

public class CashItem extends Item {
}
