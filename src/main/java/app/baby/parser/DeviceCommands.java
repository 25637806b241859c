/*
 * Declares the commands a device controller accepts. These are setters for volume, speed, picture
 * size and region, and image tuning such as brightness, contrast, saturation, sharpness, zoom,
 * rotation, flip and night mode. Others cover frame rate and bitrate, network, account, time and
 * locale, plus reboot and factory reset. Several setters take a mode or channel argument alongside
 * the value, and several take whole model objects rather than single fields. Only the contract is
 * declared here; what each call sends to the unit is left to the implementing class.
 */
package app.baby.parser;

import app.baby.device.model.AlarmInfo;
import app.baby.device.model.CameraInfo;
import app.baby.device.model.ConfigMessage;
import app.baby.device.model.DataBlockB;
import app.baby.device.model.DataMessage;
import app.baby.device.model.DayRecord;
import app.baby.device.model.DetailRecord;
import app.baby.device.model.ParseState;

public interface DeviceCommands {

  void setVolume(float volume);

  void setSpeed(int speed);

  void setResolution(int width, int height);

  void setRegion(int x, int y, int width, int height, int maxWidth, int maxHeight);

  void setDeviceInfo(DataBlockB deviceInfo);

  void setStreamInfo(DetailRecord streamsInfo);

  void setCameraInfo(CameraInfo cameraInfo);

  void setAlarmInfo(AlarmInfo alarmInfo);

  void setSensorInfo(ParseState parseState);

  void setTimeInfo(DayRecord dayRecord);

  void setWifiInfo(ConfigMessage configMessage);

  void setUserInfo(DataMessage dataMessage);

  void setAccount(String username, String password, int level);

  void setServerAddress(String host, String dns, int primaryPort, int backupPort);

  void setEnabled(boolean enabled);

  void setMute(int mute);

  void setMuteChannel(int channel, int mute);

  void setFlip(int channel);

  void setFlipMode(int mode, int position);

  void reboot();

  void setFrameRate(int frameRate);

  void setBitrate(int bitrate, int mode);

  void setName(String name);

  void factoryReset();

  void setNightMode(int mode);

  void setNightThreshold(int mode, int threshold);

  void setRotation(int angle);

  void setZoom(int mode, int zoom);

  void setBrightness(int brightness);

  void setContrast(int mode, int contrast);

  void setSaturation(int saturation);

  void setSharpness(int mode, int sharpness);

  void setWatermark(int watermark);

  void setTimeZone(int timezone);

  void setLanguage(int language);

  void setPowerLine(int powerLine);
}
