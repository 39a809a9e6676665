/*
 * Concrete database that supplies the four DAOs, the list of tables watched for changes, the
 * clear-all routine and the delegate used when the database is opened. The constructor wraps each
 * DAO in a Kotlin Lazy that receives this database. As a result, each DAO is created on the first
 * accessor call and reused after that. The open delegate is an OpenHelper. That helper calls back
 * into initInvalidationTracker, so change tracking is set up on the connection it opens.
 */
package com.prilanix.batterymeter.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import unnamed.BatteryDataSource;
import unnamed.BatteryDataSource_Impl;
import unnamed.BatteryStatsRepository;
import unnamed.ChargeHistoryDao;
import unnamed.ChargeHistoryDaoImpl;
import unnamed.OpenHelper;
import unnamed.SessionDetailDao;
import unnamed.UsageDao;
import unnamed.UsageDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each Lazy is assigned once in the constructor. Kotlin's default lazy is synchronized, so
  // concurrent first calls still build only one DAO.
  public final Lazy _sessionDao;

  public final Lazy _chargeDao;

  public final Lazy _appDrainDao;

  public final Lazy _batteryDao;

  public AppDatabase_Impl() {
    this._sessionDao = LazyKt.lazy(() -> {
      return new ChargeHistoryDaoImpl(this);
    });
    // Holds a SessionDetailDao. The chargeDao() accessor casts it to BatteryStatsRepository.
    this._chargeDao = LazyKt.lazy(() -> {
      return new SessionDetailDao(this);
    });
    this._appDrainDao = LazyKt.lazy(() -> {
      return new BatteryDataSource_Impl(this);
    });
    this._batteryDao = LazyKt.lazy(() -> {
      return new UsageDao_Impl(this);
    });
  }

  @Override
  public final List createAutoMigrations(Map autoMigrationSpecs) {
    // No auto-migrations are produced. Upgrades depend only on the manual Migration objects that
    // AppDatabase.Provider registers.
    return new ArrayList<>();
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    LinkedHashMap<String, String> _shadowTablesMap = new LinkedHashMap<String, String>();
    LinkedHashMap<String, Set<String>> _viewTables = new LinkedHashMap<String, Set<String>>();
    // These four tables are tracked. A write to any one of them notifies observers of queries that
    // read it. There are no shadow tables or views, so both maps stay empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[] {"charge_history","session_detail","discharge_detail","app_drain"});
  }

  @Override
  public final RoomOpenDelegate createOpenDelegate() {
    return new OpenHelper(this);
  }

  // OpenHelper stands outside this class, so it reaches RoomDatabase's protected set-up through here.
  public final void initInvalidationTracker(SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }

  @Override
  public final void clearAllTables() {
    // Deletes every row from all four tables. The false flag tells Room the schema has no foreign
    // keys to handle around the deletes.
    super.performClear(false, "charge_history", "session_detail", "discharge_detail", "app_drain");
  }

  @Override
  public final Set getRequiredAutoMigrationSpecClasses() {
    return new LinkedHashSet<>();
  }

  @Override
  public final Map getRequiredTypeConverterClasses() {
    // Maps each DAO type to the type converters it needs. Every list is empty, so no converter
    // instances have to be supplied to the builder.
    LinkedHashMap _typeConvertersMap = new LinkedHashMap<>();
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ChargeHistoryDao.class), Collections.emptyList());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(BatteryStatsRepository.class), Collections.emptyList());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(BatteryDataSource.class), Collections.emptyList());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(UsageDao.class), Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final UsageDao batteryDao() {
    // getValue builds the DAO on the first call only. Later calls return the cached object.
    return (UsageDao) _batteryDao.getValue();
  }

  @Override
  public final ChargeHistoryDao sessionDao() {
    return (ChargeHistoryDao) _sessionDao.getValue();
  }

  @Override
  public final BatteryDataSource appDrainDao() {
    return (BatteryDataSource) _appDrainDao.getValue();
  }

  @Override
  public final BatteryStatsRepository chargeDao() {
    return (BatteryStatsRepository) _chargeDao.getValue();
  }
}
