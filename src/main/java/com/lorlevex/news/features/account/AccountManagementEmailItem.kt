/*
 * Account-management list row that carries an email title and its verification status on top of
 * the base id and text. equals and hashCode extend the parent's versions, so two rows match only
 * when the base fields, title, status and view type all agree.
 */
package com.lorlevex.news.features.account

class AccountManagementEmailItem(id: Int,
                                 val title: String,
                                 text: String,
                                 @JvmField @AccountInfo.VerifyStatus val verifiedStatus: Int
) : AccountManagementItem(id, text) {

  override val viewType: Int = 2

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing runtime classes keeps a base-class item from equalling an email item with the same
    // id and text.
    if (javaClass != other?.javaClass) return false
    if (!super.equals(other)) return false

    other as AccountManagementEmailItem

    if (title != other.title) return false
    if (verifiedStatus != other.verifiedStatus) return false
    return viewType == other.viewType
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + verifiedStatus
    result = 31 * result + viewType
    return result
  }
}
