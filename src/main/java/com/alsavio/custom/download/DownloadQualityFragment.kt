package com.alsavio.custom.download

/**
 * Bundle key under which this fragment's media item argument is stored.
 */
private const val ARG_MEDIA_ITEM = "ARG_MEDIA_ITEM"
