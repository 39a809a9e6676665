package com.prilanix.batterymeter.utils.battery

import com.prilanix.batterymeter.MyApplication

/** Form factor of this device: the screen-metrics rule of [QuirkProfileApi.detectDeviceType]. */
object DeviceFormFactor {
    fun detect(application: MyApplication): QuirkProfileApi.DeviceTypeInfo = QuirkProfileApi.detectDeviceType(application)
}
