package com.evrenex.SmartLightB4;

/**
 * Only constructed by BlueToothChoice and PassWordUpdate; none of its members is called.
 */
public class UartService {
}
