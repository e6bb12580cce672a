/*
 * Exposes two menu lists from the local menu DAO as LiveData, one stored under "news_menu" and one
 * under "video_menu", and starts a repository fetch for a given region. The DAO and repository
 * both come from the application's ServiceLocator instance.
 */
package com.lorlevex.news.features.categoryindex

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import com.lorlevex.news.db.dao.MenuDao
import com.lorlevex.news.db.entities.MenuItemEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.repository.PostRepository

class MenuViewModel(application: Application) : AndroidViewModel(application) {

    private val menuDao: MenuDao = ServiceLocator.getInstance(application).postDatabase.menuDao()
    private val postRepository: PostRepository = ServiceLocator.getInstance(application).postRepository

    /**
     * distinctUntilChanged drops emissions equal to the previous list, so observers are not
     * notified again for an unchanged menu.
     */
    private val _liveNewsMenuList =
        (menuDao.getMenuListAsync("news_menu") as LiveData<List<MenuItemEntity>>).distinctUntilChanged()
    val liveNewsMenuList: LiveData<List<MenuItemEntity>>
        get() = _liveNewsMenuList

    private val _liveVideoMenuList =
        (menuDao.getMenuListAsync("video_menu") as LiveData<List<MenuItemEntity>>).distinctUntilChanged()
    val liveVideoMenuList: LiveData<List<MenuItemEntity>>
        get() = _liveVideoMenuList

    /**
     * Delegates to the repository and returns nothing, so this view model exposes no result or
     * error for the fetch itself.
     */
    fun fetchMenuList(regionId: String) {
        postRepository.fetchMenuList(regionId)
    }
}
