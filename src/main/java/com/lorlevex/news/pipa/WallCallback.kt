package com.lorlevex.news.pipa

interface WallCallback {
    /**
     * Whenever the wall shows on the screen
     */
    fun onWallDisplayed(){

    }
}
