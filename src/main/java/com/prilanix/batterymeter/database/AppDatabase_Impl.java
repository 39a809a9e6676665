package com.prilanix.batterymeter.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.BatteryDataSource;
import unnamed.BatteryDataSource_Impl;
import unnamed.BatteryStatsRepository;
import unnamed.BatteryStatsRepository_Impl;
import unnamed.ChargeHistoryDao;
import unnamed.ChargeHistoryDao_Impl;
import unnamed.EmptyList;
import unnamed.InvalidationTracker;
import unnamed.KClass;
import unnamed.Lazy;
import unnamed.OpenHelper;
import unnamed.Reflection;
import unnamed.SupportOpenHelper;
import unnamed.UsageDao;
import unnamed.UsageDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO is created on its first request and reused afterwards, so opening the database does
  // not build all four.
  public final Lazy _sessionDao;

  public final Lazy _chargeDao;

  public final Lazy _appDrainDao;

  public final Lazy _batteryDao;

  public AppDatabase_Impl() {
    this._sessionDao = new Lazy<>(() -> {
      return new ChargeHistoryDao_Impl(this);
    });
    this._chargeDao = new Lazy<>(() -> {
      return new BatteryStatsRepository_Impl(this);
    });
    this._appDrainDao = new Lazy<>(() -> {
      return new BatteryDataSource_Impl(this);
    });
    this._batteryDao = new Lazy<>(() -> {
      return new UsageDao_Impl(this);
    });
  }

  @Override
  public final List createAutoMigrations(LinkedHashMap autoMigrationSpecs) {
    // There are no auto-migrations. Every schema change goes through the hand-written Migration
    // objects in AppDatabase.
    return new ArrayList<>();
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    LinkedHashMap<String, String> _shadowTablesMap = new LinkedHashMap<String, String>();
    LinkedHashMap<String, Set<String>> _viewTables = new LinkedHashMap<String, Set<String>>();
    // This list must name every table the migrations create. A table left out would not notify
    // observers when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[] {"charge_history","session_detail","discharge_detail","app_drain"});
  }

  @Override
  public final SupportOpenHelper createOpenHelper() {
    return new OpenHelper(this);
  }

  @Override
  public final Set<KClass<Object>> getRequiredAutoMigrationSpecs() {
    return new LinkedHashSet<>();
  }

  @Override
  public final LinkedHashMap getRequiredTypeConverters() {
    // Every DAO maps to an empty list, so none of them requires a type converter.
    LinkedHashMap _typeConvertersMap = new LinkedHashMap<>();
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ChargeHistoryDao.class), EmptyList.INSTANCE);
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(BatteryStatsRepository.class), EmptyList.INSTANCE);
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(BatteryDataSource.class), EmptyList.INSTANCE);
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(UsageDao.class), EmptyList.INSTANCE);
    return _typeConvertersMap;
  }

  @Override
  public final UsageDao batteryDao() {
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
