package com.lichtsign.playerandroid

import android.app.admin.DeviceAdminReceiver

class PlayerDeviceAdminReceiver : DeviceAdminReceiver()
