package com.lorlevex.news.common

/** The title row above a section of the tablet home blocks. */
data class SectionTitle(@JvmField val title: String?)
