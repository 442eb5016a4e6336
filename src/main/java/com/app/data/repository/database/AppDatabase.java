/*
 * Names the two DAOs the database hands out; AppDatabase_Impl builds each lazily, once per
 * database instance.
 */
package com.app.data.repository.database;

import androidx.room.RoomDatabase;

import app.data.dao.BundleDao;
import app.data.dao.M3uDao;

/**
 * The app's Room database (tables bundles and m3u_movies); AppDatabase_Impl is its generated part.
 */
public abstract class AppDatabase extends RoomDatabase {

    public abstract BundleDao bundleDao();

    public abstract M3uDao m3uDao();
}
