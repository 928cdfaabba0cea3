/*
 * Stand-in for the item animator library that no package registry serves: the support library's
 * DefaultItemAnimator does its work, fading items in as they are added and across changes.
 */
package com.widget.recycler.item.animation.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class ListItemAnimator extends DefaultItemAnimator {
}
