/*
 * Callback for removing the list item at a given position.
 */
package com.lorlevex.news.common

interface ISwipeToDelete {
    fun deleteItem(position:Int)
}
