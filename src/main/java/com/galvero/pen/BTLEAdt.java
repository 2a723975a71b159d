/*
 * Runs one Bluetooth LE pen connection through a shared instance from getInstance. connectToDevice
 * opens a GATT link and arms an 8-second timeout. A ConnectedThread feeds received byte arrays
 * into a protocol handler and forwards outgoing packets to a WriteCharacteristicThread, which
 * splits them into MTU-sized characteristic writes. Protocol events return through the
 * PenEventListener callbacks, which update the shared connectionState and post dots, messages and
 * offline data to a main-thread handler for the registered listeners. The writer blocks after each
 * successful write until releaseWriteThread is called, and it sends over GATT only while gatt and
 * writeCharacteristic are both non-null.
 */
package com.galvero.pen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.galvero.pen.penmsg.IAFPenBLEDataListener;
import com.galvero.pen.penmsg.IAFPenDotListener;
import com.galvero.pen.penmsg.IAFPenMsgListener;
import com.galvero.pen.penmsg.IAFPenOfflineDataListener;
import com.galvero.pen.penmsg.PenMsg;
import com.galvero.structure.AFDot;
import com.galvero.util.LogUtil;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

class BTLEAdt implements PenDeviceApi {

  /**
   * connectionState also takes 4, set by handleAuthorized, and 5, set by setStateConnecting;
   * isConnected counts 3 and 4 as connected.
   */
  public static final int STATE_IDLE = 1;
  public static final int STATE_ESTABLISHING = 2;
  public static final int STATE_ESTABLISHED = 3;
  static final int[] MAGIC_BYTES = {0xA0, 0x40, 0x17};
  /**
   * Standard Client Characteristic Configuration descriptor (0x2902); enableNotification writes it
   * to switch notifications or indications on at the pen.
   */
  private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
  private static final boolean sdkEnabled = true;
  private static BTLEAdt instance;
  protected ConnectedThread connectedThread;
  IAFPenMsgListener msgListener = null;
  IAFPenDotListener dotListener = null;
  IAFPenOfflineDataListener offlineDataListener = null;
  PathEntry connectingDevice;
  /**
   * Set by GetFlashUsedAmount and cleared by onGetOfflineDotsCnt once that callback has reported
   * the used flash amount.
   */
  boolean offlineUsageRequested;
  /**
   * Filled from the pen by onGetTotalSpace; 0 means not yet known, and GetFlashCapacity then
   * substitutes the default.
   */
  public long flashCapacity;
  boolean busy;
  /**
   * Each chunk the writer sends is at most mtuSize - 3 bytes, leaving room for the ATT write
   * header; for example 23 gives 20-byte chunks. It must be above 3 for chunks to be non-empty.
   */
  int mtuSize;
  PathEntry pendingDevice;
  HandlerThread handlerThread;
  WorkerHandler workerHandler;
  PenDeviceLegacyApi deviceCallback;
  boolean connectRetry;
  BluetoothGatt gatt;
  BluetoothGattCharacteristic writeCharacteristic;
  int gattStatus;
  /**
   * Reset to 0 just before the writer waits for each write to complete; it is otherwise only
   * logged here.
   */
  int pendingWriteStatus;
  /**
   * getProtocolVersion reports this only while a ConnectedThread exists; unbind zeroes it.
   */
  int protocolVersion;
  /**
   * Copied from the connecting device's fullPath on authorization; each new ConnectedThread
   * captures its value when constructed.
   */
  String connectedMacAddress;
  private Timer connectTimer;
  private TimerTask connectTimeoutTask;
  private Context context;
  private boolean allowOffline;
  private IAFPenBLEDataListener bleDataListener;
  private String sppAddress;
  public String deviceName;
  /**
   * Set by ConnectedThread.unbind and cleared again when that thread exits.
   */
  private boolean unbindRequested;
  /**
   * Cleared after repeated failed writes; handleThreadExit restores it to true.
   */
  private boolean autoReconnect;
  private BluetoothAdapter bluetoothAdapter;
  private int connectionState;
  /**
   * Main-looper handler; what 1 carries an AFDot, 2 a PenMsg and 3 offline data, matching
   * notifyDot, sendMsg and notifyOfflineData.
   */
  private Handler mainHandler;
  private final BluetoothGattCallback gattCallback;

  /**
   * Sets defaults, builds the main-thread handler and GATT callback, then initBluetooth starts a
   * worker HandlerThread, so every instance owns a running thread.
   */
  public BTLEAdt() {
    allowOffline = true;
    bleDataListener = null;
    msgListener = null;
    dotListener = null;
    offlineDataListener = null;
    deviceCallback = null;
    connectedMacAddress = null;
    sppAddress = null;
    deviceName = null;
    unbindRequested = false;
    autoReconnect = true;
    connectRetry = false;
    bluetoothAdapter = null;
    gatt = null;
    writeCharacteristic = null;
    gattStatus = BluetoothGatt.GATT_SUCCESS;
    protocolVersion = 0;
    connectionState = STATE_IDLE;
    pendingWriteStatus = 0;
    mainHandler = new MainThreadHandler(this, Looper.getMainLooper());
    gattCallback = new GattCallbackImpl(this);
    initBluetooth();
  }

  /**
   * Enables local delivery first, then writes the descriptor with the indication value if the
   * characteristic supports indications, otherwise the notification value; indication wins when
   * both are supported. A characteristic with neither property is logged and gets no descriptor
   * write.
   */
  final void enableNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
    BluetoothGattDescriptor descriptor;
    if (this.bluetoothAdapter != null && this.gatt != null) {
      this.gatt.setCharacteristicNotification(characteristic, enable);
      descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
      if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) == BluetoothGattCharacteristic.PROPERTY_INDICATE) {
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
      } else {
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
          LogUtil.d("Error : Characteristic is not notify or indicate");
          return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
      }

      this.gatt.writeDescriptor(descriptor);
      return;
    }

    LogUtil.d("BluetoothAdapter not initialized");
  }

  /**
   * Posts only when an offline listener is registered, whereas notifyDot posts every dot
   * unconditionally.
   */
  private void notifyOfflineData(PenMessage msg) {
    if (this.offlineDataListener != null) {
      this.mainHandler.obtainMessage(3, msg).sendToTarget();
    }
  }

  private void notifyDot(AFDot dot) {
    this.mainHandler.obtainMessage(1, dot).sendToTarget();
  }

  /**
   * Creates the shared instance on the first call under the class lock; later calls return the
   * same object.
   */
  public static BTLEAdt getInstance() {
    if (instance == null) {
      synchronized (BTLEAdt.class) {
        if (instance == null) {
          instance = new BTLEAdt();
        }
      }
    }

    return instance;
  }

  /**
   * Requires a running connected thread whose processor is a PenProtocolHandler.
   */
  final void flushPacketProcessor() {
    ((PenProtocolHandler) this.connectedThread.getPacketProcessor()).clearOfflineMemory();
  }

  /**
   * Stops the connected thread, which also stops its writer, before closing GATT; both references
   * are nulled so the next connection starts fresh.
   */
  final void disposeConnection() {
    if (this.connectedThread != null) {
      this.connectedThread.stopRunning();
      this.connectedThread = null;
    }

    if (this.gatt == null) {
      return;
    } else {
      this.gatt.close();
      this.gatt = null;
    }
  }

  /**
   * Reports whether a default adapter exists; the worker thread is started either way.
   */
  private boolean initBluetooth() {
    this.busy = false;
    this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    this.handlerThread = new HandlerThread("AsyncQueryWorker");
    this.handlerThread.start();
    Looper looper = this.handlerThread.getLooper();
    this.workerHandler = new WorkerHandler(looper);
    return this.bluetoothAdapter != null;
  }

  private void setStatePreparing() {
    connectionState = STATE_ESTABLISHING;
  }

  /**
   * Records the address being connected, cancels the connect timeout, and sends PenMsg 2 only on
   * the first move into state 4, so repeated authorizations do not resend it.
   */
  private void handleAuthorized() {
    if (this.connectingDevice != null) {
      this.connectedMacAddress = this.connectingDevice.fullPath;
    }
    if (this.connectTimer != null) {
      this.connectTimer.cancel();
    }
    if (this.getState() != 4) {
      this.sendMsg(new PenMsg(2));
    }

    connectionState = 4;
  }

  private void setStateEstablished() {
    connectionState = STATE_ESTABLISHED;
  }

  private void setStateConnecting() {
    connectionState = 5;
  }

  final void resetState() {
    connectionState = STATE_IDLE;
  }

  /**
   * Runs when ConnectedThread's loop ends: sends PenMsg 4 with an empty JSON object only if the
   * state was 4, then returns to idle and restores the unbind and reconnect flags.
   */
  private void handleThreadExit() {
    this.busy = false;
    JSONObject object = new JSONObject();
    boolean wasUnbindRequested = this.unbindRequested;
    if (this.getState() == 4) {
      this.sendMsg(new PenMsg(4, object));
    }

    this.resetState();
    this.unbindRequested = false;
    this.autoReconnect = true;
  }

  @Override
  public long GetFlashCapacity() {
    if (this.flashCapacity == 0L) {
      this.flashCapacity = PenConstants.DEFAULT_FLASH_CAPACITY;
    }

    return this.flashCapacity;
  }

  @Override
  public void GetFlashUsedAmount() {
    // The flag makes the next onGetOfflineDotsCnt report usage once the offline-info reply
    // arrives.
    this.offlineUsageRequested = true;
    this.requestOfflineDataInfo();
  }

  @Override
  public int getState() {
    return this.connectionState;
  }

  @Override
  public void setBleDataListener(IAFPenBLEDataListener pListener) {
    // A non-null listener starts a version-2 ConnectedThread if none exists, so raw data can be
    // processed without a GATT link; outgoing packets then reach this listener through
    // WriteCharacteristicThread.write.
    this.bleDataListener = pListener;
    if (this.getBleDataListener() != null) {
      if (this.connectedThread == null && PenConstants.SDK_ENABLED) {
        this.connectedThread = new ConnectedThread(2);
        this.connectedThread.start();
      }
    }

  }

  protected void sendMsg(PenMsg msg) {
    this.mainHandler.obtainMessage(2, msg).sendToTarget();
  }

  @Override
  public void setDeviceCallback(PenDeviceLegacyApi callback) {
    this.deviceCallback = callback;
  }

  public void setSppAddress(String addr) {
    this.sppAddress = addr;
  }

  @Override
  public synchronized boolean enqueueTask(PathEntry device) {
    boolean ret;
    if(this.connectToDevice(device) == 0) {
      ret = true;
    } else {
      ret = false;
    }

    return ret;
  }

  @Override
  public String getDeviceName() {
    return this.deviceName;
  }

  @Override
  public synchronized int connectToDevice(PathEntry device) {
    int result = 0;
    String macAddress = device.suffix;

    LogUtil.e("connectToDevice id:" + Thread.currentThread().getId());
    if(this.bluetoothAdapter != null) {
      if(macAddress != null) {
        // The state checks here apply only when the system already reports the current gatt as
        // connected.
        if(this.getGattConnectionState() == BluetoothProfile.STATE_CONNECTED) {
          if(this.getState() == 4) {
            PenMsg msg = new PenMsg(6);
            msg.pen_mac_address=macAddress;
            this.sendMsg(msg);
            return -2;
          }

          if(this.getState() != STATE_IDLE) {
            return -3;
          }
        }

        BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(macAddress);
        if(remoteDevice == null) {
          LogUtil.w("Device not found.  Unable to connect.");
          PenMsg msg = new PenMsg(3);
          msg.pen_mac_address=macAddress;
          this.sendMsg(msg);
          return -4;
        }

        int type = remoteDevice.getType();
        // LE-only and unknown devices pass; dual-mode and classic devices are rejected.
        if(type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
          // Only an idle adapter starts a new attempt; state 5 set next blocks overlapping
          // attempts.
          if(this.getState() == STATE_IDLE) {
            this.connectingDevice = device;
            this.setStateConnecting();
            this.sendMsg(new PenMsg(1));
            this.deviceName = remoteDevice.getName();
            if(this.connectTimer != null) {
              this.connectTimer.cancel();
            }

            // A fresh Timer per attempt, and any earlier one is cancelled first, so only one
            // timeout is ever pending.
            this.connectTimer = new Timer();
            this.connectTimeoutTask = new ConnectTimeoutTask(this);
            this.connectRetry = false;
            // From API 23 the LE transport is forced explicitly, which matters for addresses the
            // system could also reach over classic Bluetooth.
            if(Build.VERSION.SDK_INT >= 23) {
              LogUtil.e("call connectGatt");
              this.gatt = remoteDevice.connectGatt(this.context, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
              this.gatt = remoteDevice.connectGatt(this.context, false, this.gattCallback);
            }

            try {
              // ConnectTimeoutTask fires after 8000 ms unless handleAuthorized cancels the timer
              // first.
              this.connectTimer.schedule(this.connectTimeoutTask, 8000L);
            } catch (Exception ex) {
              ex.printStackTrace();
            }

            LogUtil.d("Trying to create a new connection.");
            result = 0;
          } else {
            PenMsg msg = new PenMsg(3);
            msg.pen_mac_address=macAddress;
            this.sendMsg(msg);
            result = -6;
          }

          return result;
        } else {
          LogUtil.w("MacAddress is not Bluetooth LE Type");
          PenMsg msg = new PenMsg(3);
          msg.pen_mac_address=macAddress;
          this.sendMsg(msg);
          result = -5;
          return result;
        }
      } else {
        PenMsg msg = new PenMsg(3);
        msg.pen_mac_address=macAddress;
        this.sendMsg(msg);
        return -1;
      }
    } else {
      PenMsg msg = new PenMsg(3);
      msg.pen_mac_address=macAddress;
      this.sendMsg(msg);
      return -1;
    }
  }

  @Override
  public String getConnectedMacAddress() {
    return this.connectedMacAddress;
  }

  /**
   * Calls BluetoothDevice's hidden removeBond through reflection; a missing method or failed
   * invocation is caught and reported as false.
   */
  public boolean removeBond(String macAddress) {
    BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(macAddress);

    boolean removed;
    try {
      Method method = remoteDevice.getClass().getMethod("removeBond", new Class[0]);
      method.invoke(remoteDevice, new Object[0]);
      removed = true;
    } catch (Exception ex) {
      ex.printStackTrace();
      removed = false;
    }

    return removed;
  }

  @Override
  public synchronized void removeTask(PathEntry device) {
    JSONObject object = new JSONObject();

    try {
      object.put("STRING_PEN_MAC_ADDRESS", device.fullPath);
      object.put("STRING_DEVICE_NAME", device.label);
    } catch (JSONException | NumberFormatException ex) {
      ex.printStackTrace();
    }

    this.sendMsg(new PenMsg(5, object));
  }

  @Override
  public String getMacAddress() {
    LogUtil.d("getConnectingDevice status=" + connectionState);
    if ((connectionState == 5
        || connectionState == STATE_ESTABLISHING
        || connectionState == STATE_ESTABLISHED)
        ) {
      return connectedMacAddress;
    } else {
      return null;
    }
  }

  @Override
  public void disconnect() {
    if (this.bluetoothAdapter != null && this.gatt != null) {
      LogUtil.e("mBluetoothGatt.disconnect");
      this.gatt.disconnect();
    }

  }

  @Override
  public IAFPenDotListener getDotListener() {
    return this.dotListener;
  }

  @Override
  public IAFPenBLEDataListener getBleDataListener() {
    return this.bleDataListener;
  }

  @Override
  public String getSerialNumber() {
    if (!this.isConnected()) {
      return null;
    } else {
      return ((PenProtocolHandler) this.connectedThread.getPacketProcessor()).getDeviceType();
    }
  }

  @Override
  public String getConnectedDevice() {
    // The gatt null check inside getGattConnectionState guards the dereference here.
    return this.getGattConnectionState() == BluetoothProfile.STATE_CONNECTED ? this.gatt.getDevice().getName() : null;
  }

  @Override
  public Context getContext() {
    return this.context;
  }

  @Override
  public IAFPenMsgListener getListener() {
    return this.msgListener;
  }

  @Override
  public IAFPenOfflineDataListener getOffLineDataListener() {
    return this.offlineDataListener;
  }

  @Override
  public int getProtocolVersion() {
    return this.connectedThread == null ? 0 : this.protocolVersion;
  }

  @Override
  public void connectDevice() {
    if (this.connectedThread != null) {
      PenPacket packet = new PenPacket(AFRawDeviceStandIn.askBle(ProtocolParser.CMD_PEN_INFO), 194);
      this.connectedThread.getPacketProcessor().sendPacket(packet);
    }
  }

  @Override
  public boolean isConnected() {
    int state = this.getState();
    return state == 4 || state == STATE_ESTABLISHED;
  }

  public String getSppAddress() {
    return this.sppAddress;
  }

  /**
   * Returns 0 (BluetoothProfile.STATE_DISCONNECTED) until a context is set and a gatt exists;
   * otherwise asks BluetoothManager about this gatt's device.
   */
  synchronized int getGattConnectionState() {
    return this.getContext() == null || this.gatt == null ? 0 : ((BluetoothManager) this.getContext()
        .getSystemService("bluetooth"))
        .getConnectionState(this.gatt.getDevice(), BluetoothProfile.GATT);
  }

  /**
   * Retries with the last connectingDevice, which must be non-null because connectToDevice reads
   * its suffix.
   */
  public void reconnect() {
    this.enqueueTask(this.connectingDevice);
  }

  @Override
  public void requestBatInfo() {
    if (this.connectedThread != null) {
      PenPacket packet = new PenPacket(AFRawDeviceStandIn.askBle(ProtocolParser.CMD_BAT_INFO), 192);
      this.connectedThread.getPacketProcessor().sendPacket(packet);
    }
  }

  @Override
  public void requestDeleteOfflineData() {
    if (this.connectedThread != null) {
      PenPacket packet = new PenPacket(AFRawDeviceStandIn.askBle(ProtocolParser.CMD_DELETE_OFFLINE), 195);
      this.connectedThread.getPacketProcessor().sendPacket(packet);
    }
  }

  @Override
  public void requestFWVer() {
    if (this.connectedThread != null) {
      PenPacket packet = new PenPacket(AFRawDeviceStandIn.askBle(ProtocolParser.CMD_FW_VER), 193);
      this.connectedThread.getPacketProcessor().sendPacket(packet);
    }
  }

  @Override
  public void requestOfflineDataInfo() {
    if (this.connectedThread != null) {
      PenPacket packet = new PenPacket(AFRawDeviceStandIn.askBle(ProtocolParser.CMD_OFFLINE_INFO), 196);
      this.connectedThread.getPacketProcessor().sendPacket(packet);
    }
  }

  @Override
  public boolean requestOfflineDataWithRange(int offset, long count) {
    return this.connectedThread != null
           && this.connectedThread.getPacketProcessor().requestOfflineData(offset, count);
  }

  @Override
  public void setContext(Context context) {
    this.context = context;
  }

  @Override
  public void setDotListener(IAFPenDotListener pDotListener) {
    this.dotListener = pDotListener;
  }

  @Override
  public void setListener(IAFPenMsgListener msgListener) {
    this.msgListener = msgListener;
  }

  @Override
  public void setOffLineDataListener(IAFPenOfflineDataListener pOfflineDataListener) {
    this.offlineDataListener = pOfflineDataListener;
  }

  class WorkerHandler extends Handler {
    public WorkerHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      int i = msg.what;
    }
  }

  /**
   * Writer thread: outgoing packets wait in a 128-slot queue, each loop iteration sends one chunk
   * of the current packet, and after a successful write the thread waits for release().
   */
  public class WriteCharacteristicThread  extends Thread
  {
    private boolean running;
    private ArrayBlockingQueue<byte[]> queue;
    /**
     * Index in currentData of the next byte to send.
     */
    private int offset ;
    /**
     * True while the current packet still has bytes to send or a failed chunk must be retried, so
     * no new packet is taken.
     */
    private boolean writeContinues ;
    private byte[] currentData ;
    /**
     * Consecutive failed writes; reset to 0 by any successful write.
     */
    private int retryCount;

    public WriteCharacteristicThread()
    {
      offset = 0;
      writeContinues = false;
      queue = null;
      queue = new ArrayBlockingQueue<>(128);
      running = true;
      retryCount = 0;
    }

    /**
     * An interruption is logged and simply ends the sleep early.
     */
    private void sleepMs(long ms)
    {
      try
      {
        Thread.sleep(ms);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }

    // 依 MTU 大小分段寫入特徵值
    private void writeNextChunk()
    {
      if ((gatt == null) || (writeCharacteristic == null))
      {
        return;
      }

      // A new packet is taken only after the previous one is fully sent; take() blocks until one
      // arrives, and the empty array queued by stopRunning is treated as nothing to send.
      if (!writeContinues)
      {
        try
          {
              currentData = queue.take();
          }
        catch (InterruptedException e1)
          {
              e1.printStackTrace();
              currentData = null;
          }
        if ((currentData == null) || (currentData.length == 0))
        {
          return;
        }
        offset = 0;
        writeContinues = true;
      }

      int payloadSize = currentData.length;
      // Example with mtuSize 23 and a 50-byte packet: at offsets 0 and 20 the test holds and 20
      // bytes go out; at offset 40, 40 + 20 is not below 50, so the last chunk is 50 - 40 = 10
      // bytes and writeContinues turns false.
      if (offset + mtuSize - 3 < payloadSize)
      {
        payloadSize = mtuSize - 3;
      } else {
          // 包沒啦
          payloadSize = payloadSize - offset;
          writeContinues = false;
      }

      byte[] payload = new byte[payloadSize];
      System.arraycopy(currentData, this.offset, payload, 0, payloadSize);

      writeCharacteristic.setValue(payload);
      // The write and the wait share this monitor, so a release() arriving right after the write
      // blocks until wait() has begun and its notify is not lost.
      synchronized (this) {
        boolean written = gatt.writeCharacteristic(writeCharacteristic);
        LogUtil.e("write result : " + written + ", size check : " + payloadSize + ", writeContinues=" + writeContinues + ", c=" + pendingWriteStatus);

        //重置pendingWriteStatus狀態
        pendingWriteStatus = 0;

        // 寫入成功
        if (written) {
          // 重新調整 offset
          offset += payloadSize;
          this.retryCount = 0;
          // 等待寫入完成的回呼喚醒
          try {
            // Blocks until release() is called; with no release the writer stays here and nothing
            // further is sent.
            wait();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        } else {
          // The offset is unchanged, so the same chunk is retried after 10 ms; retryCount is
          // checked before it is incremented, so the fourth consecutive failure unbinds with
          // requested true and disables auto-reconnect.
          if (this.retryCount >= 3) {
            autoReconnect = false;
            connectedThread.unbind(true);
          }
          sleepMs(10);
          this.retryCount++;
          // Set back to true because a failed last chunk had already cleared it; otherwise the
          // retry would skip to the next packet.
          writeContinues = true;
        }
      }

    }

    /**
     * Wakes the writer waiting after a write; once per completed characteristic write.
     */
    public void release()
    {
      synchronized (this)
      {
        notify();
      }
    }

    @Override
    public void run()
    {
      while (this.running)
      {
        writeNextChunk();
      }
    }

    /**
     * Queues an empty array to wake a writer blocked in take(), then clears the loop flag.
     */
    public void stopRunning()
    {
      try
      {
        queue.put(new byte[0]);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      this.running = false;
    }

    /**
     * Without a GATT link the packet bytes are copied to the BLE data listener (when the SDK is
     * enabled) and false is returned; otherwise a copy is queued, blocking once 128 packets are
     * pending, and true is returned. Copying keeps later changes to packet.data out of what is
     * sent.
     */
    public boolean write(PenPacket packet)
    {
      if ((gatt == null) || (writeCharacteristic == null))
      {
        if ((PenConstants.SDK_ENABLED) && (getBleDataListener() != null))
        {
          byte[] payload = packet.data;
          byte[] payload2 = new byte[payload.length];
          System.arraycopy(payload, 0, payload2, 0, payload.length);
          getBleDataListener().DataToPen(payload2);
        }
        return false;
      }
      else {
        // Offset is not reset here; the writer thread resets it when it takes the next packet.
        byte[] payload = packet.data;
        byte[] payload2 = new byte[payload.length];
        System.arraycopy(payload, 0, payload2, 0, payload.length);
        try
        {
          queue.put(payload2);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        return true;
      }
    }
  }

  /**
   * Receives incoming byte arrays on its own queue and runs them through the packet processor on
   * this thread; its PenEventListener callbacks map processor events onto the adapter's state and
   * listeners. It owns the writer thread started in its constructor.
   */
  public class ConnectedThread extends Thread implements PenEventListener
  {
    private boolean running;
    private ArrayBlockingQueue<byte[]> queue;
    private BaseCommandManager packetProcessor;
    private String macAddress;
    private String sppAddress;
    private BTLEAdt.WriteCharacteristicThread writeThread;

    /**
     * Only pVersion 2 creates a packet processor; with any other value it stays null and
     * processQueue cannot pass data on.
     */
    public ConnectedThread(int pVersion)
    {
      this.running = false;
      this.queue = null;
      if (this.queue == null) {
        this.queue = new ArrayBlockingQueue<>(128);
      }
      this.writeThread = new BTLEAdt.WriteCharacteristicThread();
      this.writeThread.start();
      this.queue.clear();
      // Both addresses are captured once here; later changes on the adapter are not seen by this
      // thread.
      this.macAddress = connectedMacAddress;
      this.sppAddress = getSppAddress();
      if (context != null) {
          try {
              String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
          } catch (Exception ex) {
          }
      }
      if(pVersion == 2){
        this.packetProcessor = new PenProtocolHandler(this);
      }
      allowOffline = true;
      this.running = true;
    }

    /**
     * Each take() blocks; the empty array queued by stopRunning wakes it and is handed to the
     * processor with length 0, after which the loop sees running false and ends.
     */
    private void processQueue() {
      while(this.running) {
        synchronized(this.queue) {
          try {
            byte[] data = this.queue.take();
            this.packetProcessor.onDataReceived(data, data.length);
          } catch (InterruptedException e1) {
            e1.printStackTrace();
          }
        }
      }

    }

    /**
     * Null and empty arrays are dropped, so only stopRunning's wake-up array ever arrives empty.
     */
    void enqueueData(byte[] data) {
      if(data != null && data.length != 0) {
        try {
          this.queue.put(data);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

    }

    @Override
    public boolean getAllowOffline() {
      return allowOffline;
    }

    @Override
    public boolean getIsEstablished() {
      return connectionState == STATE_ESTABLISHED || connectionState == 4 ;
    }

    @Override
    public String getMacAddress() {
      return this.macAddress;
    }

    public BaseCommandManager getPacketProcessor() {
      return this.packetProcessor;
    }

    public String getSPPMacAddress() {
      return this.sppAddress;
    }

    @Override
    public boolean isReqUsedAmount() {
      return offlineUsageRequested;
    }

    /**
     * Feeds bytes in as if they had been received from the pen.
     */
    public void manuallyInput(byte[] data) {
      this.enqueueData(data);
    }

    /**
     * Queues the array itself, without copying, straight to the writer, bypassing PenPacket and
     * the no-link listener path.
     */
    public void manuallyWrite(byte[] data) {
      try {
        this.writeThread.queue.put(data);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

    }

    /**
     * These callbacks run on the processor's calling thread; dots, messages and offline data reach
     * listeners only through the main handler.
     */
    @Override
    public void onAuthorized() {
      handleAuthorized();
    }

    @Override
    public void onCreateDot(AFDot pDot) {
      notifyDot(pDot);
    }

    @Override
    public void onCreateMsg(PenMsg msg) {
      sendMsg(msg);
    }

    @Override
    public void onCreateOfflineData(PenMessage msg) {
      notifyOfflineData(msg);
    }

    // 筆連上了
    @Override
    public void onEstablished() {
      setStateEstablished();
    }

    @Override
    public void onGetFWVer() {
    }

    // 筆有多少資訊 是點紙的量
    @Override
    public void onGetOfflineDotsCnt() {
      // Before state 4, the reply triggers the pen-info request instead. In state 4, when usage
      // was requested and memoryOffset does not exceed flashCapacity, memoryOffset * 8 is sent as
      // LONG_FLASH_USED in PenMsg 10 and the request cleared; for example 1000 gives 8000. The 8L
      // makes the product a long.
      if(BTLEAdt.this.getState() != 4){
        connectDevice();
      }else if(offlineUsageRequested && flashCapacity >= this.getPacketProcessor().memoryOffset){
        offlineUsageRequested = false;
        JSONObject obj = new JSONObject();
        try {
            obj.put("LONG_FLASH_USED", this.getPacketProcessor().memoryOffset * 8L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PenMsg msg = new PenMsg(10, obj);
        onCreateMsg(msg);
      }

    }

    // 取得筆的大小
    @Override
    public void onGetTotalSpace(int totalSpace) {
      // A reported total of 0 makes GetFlashCapacity fall back to the default.
      flashCapacity = (long)totalSpace;
    }

    public void releaseWriteThread()
    {
      this.writeThread.release();
    }

    /**
     * handleThreadExit runs once the queue loop ends, so stopping or unbinding always resets the
     * adapter state afterwards.
     */
    @Override
    public void run() {
      LogUtil.d("[BTAdt/ConnectedThread] STARTED");
      this.setName("ConnectionThread");

      if(this.running) {
        this.processQueue();
      }

      handleThreadExit();
    }

    /**
     * The writer stops first and logs are closed; running is cleared before the empty array is
     * queued so processQueue exits right after handling it.
     */
    public void stopRunning() {
      LogUtil.d("[BTAdt/ConnectedThread] stopRunning()");
      if(this.writeThread != null) {
        this.writeThread.stopRunning();
        this.writeThread = null;
      }

      if(this.packetProcessor != null) {
        ((PenProtocolHandler)this.packetProcessor).closeLogs();
      }

      this.running = false;

      try {
        this.queue.put(new byte[0]);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

    }

    @Override
    public void unbind() {
      this.unbind(false);
    }

    // 解除綁定
    @Override
    public void unbind(boolean requested) {
      // Zeroes the protocol version, asks GATT to disconnect and stops both threads; the flag and
      // state are reset later by handleThreadExit.
      unbindRequested = requested;
      protocolVersion = 0;
      BTLEAdt.this.disconnect();
      stopRunning();
    }

    @Override
    public void write(PenPacket pPacket) {
      // After stopRunning has nulled the writer, packets are dropped without notice.
      if(this.writeThread != null) {
        this.writeThread.write(pPacket);
      }
    }
  }
}
