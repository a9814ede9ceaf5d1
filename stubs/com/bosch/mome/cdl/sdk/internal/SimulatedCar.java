/*
 * Stand-in for a car on the OBD-II socket (no real vehicle here): the engine ECU at CAN id 0x7E8
 * answering OBD-II services 01 (live data), 03/07/0A (trouble codes), 04 (clear codes) and 09
 * (vehicle information) from the car's current state. Used by SimulatedDongle.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every answer runs under the object lock and first advances time through drive, then dispatches
 * on the service byte. The fields are public and volatile so a test can set speed, ignition and
 * trouble codes between requests.
 */
public class SimulatedCar {

    public static final int ENGINE_ECU = 0x7E8;

    private static final int[] SUPPORTED_PIDS = {
            0x01, 0x04, 0x05, 0x0C, 0x0D, 0x0F, 0x11, 0x1F, 0x20, 0x21, 0x2F, 0x31, 0x40, 0x42, 0x46};

    public volatile String vin = "WVWZZZ1JZXW000001";
    public volatile boolean ignitionOn = true;
    public volatile boolean engineRunning = true;
    public volatile int speedKmh = 0;
    public volatile double fuelLevelPercent = 62.5;
    public volatile int coolantTempC = 88;
    public volatile int ambientTempC = 18;
    public volatile double batteryVoltage = 14.1;
    public volatile int distanceSinceClearedKm = 1234;
    public volatile int distanceWithMilKm = 0;
    public final List<String> storedDtcs = new ArrayList<String>(Arrays.asList("P0301"));
    public final List<String> pendingDtcs = new ArrayList<String>();
    private volatile long engineStart = System.currentTimeMillis();
    private double distanceKm;
    private long lastUpdate = System.currentTimeMillis();

    public synchronized void startEngine() {
        ignitionOn = true;
        engineRunning = true;
        engineStart = System.currentTimeMillis();
    }

    public synchronized void stopEngine() {
        engineRunning = false;
        speedKmh = 0;
    }

    /**
     * Engine speed: idle at 800 rpm, rising with road speed; 0 with the engine off.
     */
    public int rpm() {
        return engineRunning ? 800 + speedKmh * 30 : 0;
    }

    /**
     * The answer of the engine ECU to an OBD-II request, or null if it stays silent (ignition
     * off, empty request).
     */
    public synchronized byte[] answer(byte[] request) {
        drive();
        if (!ignitionOn || request.length == 0) {
            return null;
        }
        int service = request[0] & 0xFF;
        switch (service) {
            case 0x01:
                return request.length >= 2 ? currentData(request[1] & 0xFF) : negative(service, 0x13);
            case 0x03:
                return dtcAnswer(0x43, storedDtcs);
            case 0x07:
                return dtcAnswer(0x47, pendingDtcs);
            case 0x0A:
                // Permanent codes (service 0A) are always reported as none, whatever storedDtcs
                // holds.
                return dtcAnswer(0x4A, new ArrayList<String>());
            case 0x04:
                storedDtcs.clear();
                pendingDtcs.clear();
                distanceSinceClearedKm = 0;
                distanceWithMilKm = 0;
                return new byte[] {0x44};
            case 0x09:
                return request.length >= 2 ? vehicleInfo(request[1] & 0xFF) : negative(service, 0x13);
            default:
                return negative(service, 0x11);
        }
    }

    /**
     * Moves the car on at its current speed for the time since the last update: the distances
     * grow, and the tank (50 l) loses 6 l per 100 km, or 0.8 l an hour when idling.
     */
    private void drive() {
        long now = System.currentTimeMillis();
        double hours = (now - lastUpdate) / 3600000.0;
        lastUpdate = now;
        if (!engineRunning) {
            return;
        }
        double km = speedKmh * hours;
        distanceKm += km;
        int wholeKm = (int) distanceKm;
        distanceKm -= wholeKm;
        distanceSinceClearedKm += wholeKm;
        if (!storedDtcs.isEmpty()) {
            distanceWithMilKm += wholeKm;
        }
        double litres = speedKmh > 0 ? km * 0.06 : hours * 0.8;
        fuelLevelPercent = Math.max(0, fuelLevelPercent - litres * 100 / 50);
    }

    private byte[] currentData(int pid) {
        int engineLoad = engineRunning ? Math.min(100, 18 + speedKmh / 3) : 0;
        switch (pid) {
            case 0x00:
            case 0x20:
            case 0x40:
                return bytes(0x41, pid, supportMask(pid, 0), supportMask(pid, 1), supportMask(pid, 2),
                        supportMask(pid, 3));
            case 0x01:
                int mil = storedDtcs.isEmpty() ? 0 : 0x80;
                // The three readiness bytes are fixed (07 E5 00) instead of following any
                // monitors; only the MIL bit and the code count follow storedDtcs.
                return bytes(0x41, pid, mil | Math.min(storedDtcs.size(), 0x7F), 0x07, 0xE5, 0x00);
            case 0x04:
                return bytes(0x41, pid, engineLoad * 255 / 100);
            case 0x05:
                return bytes(0x41, pid, coolantTempC + 40);
            case 0x0C:
                int quarterRpm = rpm() * 4;
                return bytes(0x41, pid, quarterRpm >> 8, quarterRpm & 0xFF);
            case 0x0D:
                return bytes(0x41, pid, Math.min(255, speedKmh));
            case 0x0F:
                // OBD-II PID 0F is intake air temperature; here it is only ambient plus 10
                // degrees, not a value of its own.
                return bytes(0x41, pid, ambientTempC + 10 + 40);
            case 0x11:
                return bytes(0x41, pid, (engineRunning ? 12 + speedKmh / 4 : 0) * 255 / 100);
            case 0x1F:
                int seconds = engineRunning ? (int) ((System.currentTimeMillis() - engineStart) / 1000) : 0;
                return bytes(0x41, pid, (seconds >> 8) & 0xFF, seconds & 0xFF);
            case 0x21:
                return bytes(0x41, pid, (distanceWithMilKm >> 8) & 0xFF, distanceWithMilKm & 0xFF);
            case 0x2F:
                return bytes(0x41, pid, (int) Math.round(fuelLevelPercent * 255 / 100));
            case 0x31:
                return bytes(0x41, pid, (distanceSinceClearedKm >> 8) & 0xFF, distanceSinceClearedKm & 0xFF);
            case 0x42:
                int millivolts = (int) Math.round(batteryVoltage * 1000);
                return bytes(0x41, pid, millivolts >> 8, millivolts & 0xFF);
            case 0x46:
                return bytes(0x41, pid, ambientTempC + 40);
            default:
                // SAE J1979 ECUs stay silent for a PID they do not support; this stub answers 7F
                // 01 12 instead.
                return negative(0x01, 0x12);
        }
    }

    /**
     * Byte index (0..3) of the support bitmap that PID base (0x00, 0x20, 0x40) answers.
     */
    private static int supportMask(int base, int index) {
        int mask = 0;
        for (int pid : SUPPORTED_PIDS) {
            int offset = pid - base - 1;
            if (offset >= index * 8 && offset < index * 8 + 8) {
                mask |= 0x80 >> (offset - index * 8);
            }
        }
        return mask;
    }

    private byte[] vehicleInfo(int pid) {
        switch (pid) {
            case 0x00:
                return bytes(0x49, 0x00, 0x40, 0x00, 0x00, 0x00);
            case 0x02:
                byte[] vinBytes = vin.getBytes(Charset.forName("US-ASCII"));
                byte[] result = new byte[3 + vinBytes.length];
                result[0] = 0x49;
                result[1] = 0x02;
                result[2] = 0x01;
                System.arraycopy(vinBytes, 0, result, 3, vinBytes.length);
                return result;
            default:
                return negative(0x09, 0x12);
        }
    }

    /**
     * A trouble code answer on CAN: the service byte, the number of codes, two bytes per code
     * ("P0301" gives 03 01, "C1234" gives 52 34).
     */
    private static byte[] dtcAnswer(int service, List<String> codes) {
        byte[] result = new byte[2 + codes.size() * 2];
        result[0] = (byte) service;
        result[1] = (byte) codes.size();
        for (int i = 0; i < codes.size(); i++) {
            String code = codes.get(i);
            int system = "PCBU".indexOf(code.charAt(0));
            int value = Integer.parseInt(code.substring(1), 16);
            result[2 + i * 2] = (byte) ((system << 6) | (value >> 8));
            result[3 + i * 2] = (byte) value;
        }
        return result;
    }

    private static byte[] negative(int service, int code) {
        return bytes(0x7F, service, code);
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }
}
