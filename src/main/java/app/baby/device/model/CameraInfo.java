package app.baby.device.model;

/** A parameter type of DeviceCommands, which nothing implements. */
public class CameraInfo {
}
