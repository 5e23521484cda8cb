/*
 * Room DAO that declares no queries; JengaRoomDatabase.jengaDao returns it.
 */
package com.welnebex.digitalpublishingguide.helpers.room;

import androidx.room.Dao;

@Dao
public interface JengaDao {
}
