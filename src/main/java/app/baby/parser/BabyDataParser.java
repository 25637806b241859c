/*
 * Decodes hex-text packets from the device into model objects and listener callbacks. parseData
 * walks each packet at two chars per byte and reads a one-byte code, plus a sub-code for some
 * frames. It works out each frame's length from fixed sizes or length bytes, then dispatches to
 * parseStatus, parseSleepRecord, parseSleepLog, parseDeviceDetails, parseBatteryInfo or a direct
 * callback. A sleep record too long for one packet is held in buffer, partial, receivedLength and
 * expectedLength until later calls complete it, so packets must be fed in arrival order. Status
 * and settings go into the shared BabyState.current and DeviceSettings objects, and sleep logs are
 * merged into SleepStorage before the next chunk is requested through context.
 */
package app.baby.parser;

import android.util.Log;

import com.babymonitor.sdk.MonitorDevice;
import com.babymonitor.sdk.command.CommandSender;
import com.babymonitor.sdk.model.BabyActivity;
import com.babymonitor.sdk.model.BabyState;
import com.babymonitor.sdk.model.BabyStatus;
import com.babymonitor.sdk.model.DebugInfo;
import com.babymonitor.sdk.model.DeviceDetails;
import com.babymonitor.sdk.model.DeviceLabel;
import com.babymonitor.sdk.model.DeviceSettings;
import com.babymonitor.sdk.model.MinuteValue;
import com.babymonitor.sdk.model.RatePoint;
import com.babymonitor.sdk.model.RateTimeline;
import com.babymonitor.sdk.model.SleepDay;
import com.babymonitor.sdk.model.SleepEvent;
import com.babymonitor.sdk.model.SleepMetrics;
import com.babymonitor.sdk.model.SleepRecord;
import com.babymonitor.sdk.model.SleepStorage;
import com.babymonitor.util.HexUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateful decoder: the split-record fields persist between parseData calls and are plain fields
 * with no locking, so packets from two streams fed into one instance would mix their pending
 * records.
 */
public class BabyDataParser {
    public static volatile BabyDataParser instance;
    /**
     * Supplies the command sender, sequence and instance id, used only when parseSleepLog requests
     * the next sleep-log chunk; it must be set before a fully merged sleep-log chunk arrives.
     */
    public MonitorDevice context;
    /**
     * Receives every decoded result; each call is behind a null check, so with no listener packets
     * are still parsed and BabyState, DeviceSettings and SleepStorage are still updated.
     */
    public BabyDataListener listener;
    /**
     * Hex text of an 03/A3 record that did not fit in one packet, kept from its code byte onward;
     * it grows with each continuation packet and is emptied once the record is parsed.
     */
    public String buffer = "";
    /**
     * Char length of the whole pending record: the 16-char header plus twice the two-byte length
     * field; it is only read once buffer holds 16 chars.
     */
    public int expectedLength;
    /**
     * True while a split record is pending; parseData then takes the entire next packet as
     * continuation instead of reading a code.
     */
    public boolean partial;
    /**
     * Chars gathered so far; it starts at buffer's length and grows by each continuation packet's
     * length, so it follows buffer.length(), and it is set afresh when the next split record
     * begins.
     */
    public int receivedLength;

    /**
     * Decodes one status frame: value holds two bytes as four hex chars (breath1, breath2) and
     * status one byte as two hex chars. It rewrites the shared BabyState.current in place, so
     * anyone holding that object sees every later update.
     */
    public void parseStatus(String value, String status) {
        if (BabyState.current == null) {
            BabyState.current = new BabyState();
        }

        // Every flag is cleared first so nothing from the previous frame survives; each later step
        // sets only what this frame shows, and -1 marks individual, errorCode and breathRate as
        // not given.
        BabyState.current.individual = -1;
        BabyState.current.errorCode = -1;
        BabyState.current.isError = false;
        BabyState.current.statusFlag = false;
        BabyState.current.isInitializing = false;
        BabyState.current.isNoBaby = false;
        BabyState.current.isMoving = false;
        BabyState.current.isAbsent = false;
        BabyState.current.isApneaCleared = false;
        BabyState.current.isWakeUp = false;
        BabyState.current.isApnea = false;
        BabyState.current.isIndeterminate = false;
        BabyState.current.isSleeping = false;
        BabyState.current.breathRate = -1;
        BabyState.current.isBreathRateSlow = false;
        BabyState.current.isBreathRateRapid = false;
        BabyState.current.babyStatus = BabyStatus.BABY_STATUS_DEFAULT;
        // Both arguments must be hex text and value at least four chars long; by this point the
        // shared state has already been reset.
        int statusValue = Integer.parseInt(status, 16);
        int breath1 = Integer.parseInt(value.substring(0, 2), 16);
        int breath2 = Integer.parseInt(value.substring(2, 4), 16);
        // Status ranges map to individual 1 to 6: 0x3C gives 1, 0xAB gives 2, 0xB5 gives 5. A
        // four-byte frame passes FF, which is 255 and lands in 6.
        if (statusValue < 0xAA) {
            BabyState.current.individual = 1;
        } else if (statusValue >= 0xAA && statusValue < 0xAD) {
            BabyState.current.individual = 2;
        } else if (statusValue >= 0xAD && statusValue < 0xB0) {
            BabyState.current.individual = 3;
        } else if (statusValue >= 0xB0 && statusValue < 0xB4) {
            BabyState.current.individual = 4;
        } else if (statusValue >= 0xB4 && statusValue < 0xC0) {
            BabyState.current.individual = 5;
        } else if (statusValue >= 0xC0) {
            BabyState.current.individual = 6;
        }

        // The error test masks breath1 to its top three bits: for 0x61 the mask yields 0x60, so
        // the low nibble 1 becomes errorCode with status ERROR. Low nibbles other than 1 and 8
        // leave no error.
        if (((breath1 & 0xE0) == 0x60) || ((breath2 & 0xE0) == 0x70)) {
            int breath = breath1 & 0x0F;
            if (breath == 1 || breath == 8) {
                BabyState.current.errorCode = breath;
                BabyState.current.isError = true;
                BabyState.current.babyStatus = BabyStatus.BABY_STATUS_ERROR;
            } else {
                BabyState.current.errorCode = -1;
                BabyState.current.isError = false;
            }
        } else {
            BabyState.current.errorCode = -1;
            BabyState.current.isError = false;
        }

        // statusFlag follows bit 1 of breath1 on its own, whatever status is chosen below.
        if ((breath1 & 0x02) != 0) {
            BabyState.current.statusFlag = true;
        } else {
            BabyState.current.statusFlag = false;
        }

        // breath1 0 or 2 with breath2 0xFF means initializing, and with 0x7F no baby; other
        // breath2 values fall through to the checks below.
        if (breath1 == 0x00 || breath1 == 0x02) {
            if (breath2 == 0xFF) {
                BabyState.current.isInitializing = true;
                BabyState.current.babyStatus = BabyStatus.BABY_STATUS_INITIALIZEING;
            } else if (breath2 == 0x7F) {
                BabyState.current.isNoBaby = true;
                BabyState.current.babyStatus = BabyStatus.BABY_STATUS_NOBABY;
            }
        }

        // Only these two states block the rest. ERROR is not among them, so for breath1 0x61 the
        // default branch later replaces babyStatus while isError stays true. A breath1 with bit 7
        // set leaves the status at DEFAULT or ERROR.
        if (BabyState.current.babyStatus != BabyStatus.BABY_STATUS_INITIALIZEING && BabyState.current.babyStatus != BabyStatus.BABY_STATUS_NOBABY) {
            if ((breath1 & 0x80) == 0x00) {
                // Exact breath1 values pick fixed states: 1 and 3 moving, 4 and 6 absence, 8 and
                // 10 wake-up, 16 and 18 apnea, 20 and 22 indeterminate; none of these sets a
                // breath rate.
                switch (breath1) {
                    case 1:
                        BabyState.current.isMoving = true;
                        BabyState.current.babyStatus = BabyStatus.BABY_STATUS_MOVING;
                        break;
                    case 3:
                        BabyState.current.isMoving = true;
                        BabyState.current.babyStatus = BabyStatus.BABY_STATUS_MOVING;
                        break;
                    case 4:
                    case 6:
                        BabyState.current.isAbsent = true;
                        BabyState.current.babyStatus = BabyStatus.BABY_STATUS_ABSENCE;
                        break;
                    case 8:
                    case 10:
                        BabyState.current.isWakeUp = true;
                        BabyState.current.babyStatus = BabyStatus.BABY_STATUS_WAKEUP;
                        break;
                    case 16:
                    case 18:
                        BabyState.current.isApnea = true;
                        BabyState.current.babyStatus = BabyStatus.BABY_STATUS_APNEA;
                        break;
                    case 20:
                    case 22:
                        BabyState.current.isIndeterminate = true;
                        BabyState.current.babyStatus = BabyStatus.BABY_STATUS_INDETERMINATE;
                        break;
                    default:
                        // Every other breath1 reads breath2 as a rate; a breath2 with bit 7 set,
                        // 0x80 or more, is indeterminate instead.
                        if ((breath2 & 0x80) == 0x00) {
                            // breath1 0 or 2 with breath2 0 is apnea cleared; any other pair gives
                            // a rate. breath2 0x7F with breath1 0 or 2 never gets here, since the
                            // no-baby case above blocks it.
                            if ((breath1 != 0 && breath1 != 2) || breath2 != 0) {
                                if ((breath1 & 0x20) != 0) {
                                    // Rate classes apply only when breath1 has bit 5 (0x20) set:
                                    // breath1 0x20 with breath2 0x55 (85) is rapid, with 0x05
                                    // slow, with 0x00 or 40 sleeping. Without bit 5, as with
                                    // breath1 0x00 and breath2 0x14, the state is sleeping
                                    // whatever the rate.
                                    if (breath2 >= 80) {
                                        BabyState.current.isBreathRateRapid = true;
                                        BabyState.current.babyStatus = BabyStatus.BABY_STATUS_BR_RAPID;
                                    } else if (breath2 <= 10 && breath2 > 0) {
                                        BabyState.current.isBreathRateSlow = true;
                                        BabyState.current.babyStatus = BabyStatus.BABY_STATUS_BR_SLOW;
                                    } else {
                                        BabyState.current.isSleeping = true;
                                        BabyState.current.babyStatus = BabyStatus.BABY_STATUS_SLEEPING;
                                    }
                                } else {
                                    BabyState.current.isSleeping = true;
                                    BabyState.current.babyStatus = BabyStatus.BABY_STATUS_SLEEPING;
                                }
                                // breathRate is the raw breath2 byte for sleeping, slow and rapid
                                // alike, so it lies in 0 to 127 here.
                                BabyState.current.breathRate = breath2;
                            } else {
                                BabyState.current.isApneaCleared = true;
                                BabyState.current.babyStatus = BabyStatus.BABY_STATUS_APNEA_CLEARED;
                            }
                        } else {
                            BabyState.current.isIndeterminate = true;
                            BabyState.current.babyStatus = BabyStatus.BABY_STATUS_INDETERMINATE;
                        }
                }
            }
        }
        // The listener gets the shared instance, not a copy; the next parseStatus call rewrites
        // it.
        if (listener != null) {
            listener.onStatus(BabyState.current);
        }
    }

    /**
     * Decodes one packet of hex text frame by frame. Each branch computes nextIndex, the char
     * position after its frame. A frame that would end past the packet is dropped with no
     * callback, except an 03/A3 record, which is buffered for the next call. With partial set, the
     * whole packet is instead appended to the pending record.
     */
    public void parseData(String str) {
        int length = str.length();
        Log.e("headIndex", "data : " + str);
        int index = 0;
        int nextIndex = 0;
        // index and nextIndex are char offsets; at the top of each pass they are normally equal,
        // since every path ends by setting one from the other.
        while (index < length) {
            if (!partial) {
                int codeEnd = index + 2;
                String code = str.substring(index, codeEnd);
                // Control leaves this block in two ways. break handled means the branch already
                // set index itself, and nextIndex is then synced to it. Leaving skipped means the
                // branch set nextIndex, and index jumps to it.
                handled: {
                    // Codes are compared ignoring case, so upper- and lowercase hex both match.
                    if (!code.equalsIgnoreCase("01")) {
                        skipped: {
                            // An 02 frame is the code, a length byte L, L bytes of little-endian
                            // words and one trailing byte.
                            if (code.equalsIgnoreCase("02")) {
                                index += 4;
                                // With the code at index i, nextIndex = i + 6 + 2L, so L = 4 gives
                                // i + 14; index was moved to i + 4 only to slice the length byte.
                                nextIndex = Integer.parseInt(str.substring(codeEnd, index), 16) * 2 + (codeEnd + 2) + 2;
                                if (nextIndex <= length) {
                                    String payload = str.substring(codeEnd, nextIndex - 2);
                                    // The payload starts with the length byte again, so count
                                    // becomes 2L, the number of hex chars of word data, and the
                                    // loop takes four chars per word.
                                    short count = (short) (Short.parseShort(payload.substring(0, 2), 16) * 2);
                                    String words = payload.substring(2);
                                    int next;
                                    // For words "34127856" the loop runs at pos 0 and 4 and
                                    // reports 0x1234, then 0x5678, one onIndex call per word.
                                    for (int pos = 0; pos < count; pos = next) {
                                        int mid = pos + 2;
                                        next = pos + 4;
                                        // each word is little-endian: swap its two bytes
                                        String word = words.substring(mid, next) + words.substring(pos, mid);
                                        int wordValue = Integer.parseInt(word, 16);
                                        if (listener != null) {
                                            listener.onIndex(wordValue);
                                        }
                                    }
                                }
                            } else {
                                // 03 and A3 share one layout: an 8-byte header (code, one more
                                // byte, two-byte year, month, day, two-byte data length L)
                                // followed by L bytes; isRecord only feeds this test.
                                boolean isRecord = code.equalsIgnoreCase("03");
                                boolean enabled = true;
                                if (isRecord || code.equalsIgnoreCase("A3")) {
                                    // Cleared first so a record that is whole here leaves no stale
                                    // split state.
                                    partial = false;
                                    int headerEnd = index + 16;
                                    // The frame ends at index + 16 + 2L, so L = 10 gives index +
                                    // 36. If even the header is not all here, or the end lies past
                                    // the packet, the rest of the packet becomes the start of a
                                    // split record.
                                    if (length < headerEnd || (nextIndex = Integer.parseInt(str.substring(index + 12, headerEnd), 16) * 2 + 12 + 4
                                            + index) > length) {
                                        // record continues in the next packet: keep what arrived so far
                                        partial = true;
                                        // buffer begins at the record's code byte, so its header
                                        // sits at the offsets that parseSleepRecord and the
                                        // continuation path read.
                                        buffer = str.substring(index, length);
                                        receivedLength = buffer.length();
                                        index = length;
                                        break handled;
                                    }
                                    // A complete record is sliced out exactly, from its code to
                                    // its last event; the loop then goes on at nextIndex.
                                    SleepRecord dayRecord = parseSleepRecord(str.substring(index, nextIndex));
                                    if (listener != null) {
                                        listener.onSleepRecord(dayRecord);
                                    }
                                } else {
                                    // A 23 frame is the code, one byte, a two-byte year, month,
                                    // day, a two-byte offset, a count byte and count data bytes;
                                    // unlike a record, it is not buffered when cut short.
                                    if (code.equalsIgnoreCase("23")) {
                                        int countStart = index + 16;
                                        int dataStart = index + 18;
                                        int count = Integer.parseInt(str.substring(countStart, dataStart), 16);
                                        int dataLength = count * 2;
                                        int end = codeEnd + dataLength + 16;
                                        // When fewer data bytes arrived than count says, count is
                                        // cut to what is here: count 64 needs 128 chars, and with
                                        // 100 chars after dataStart count becomes 50 and end moves
                                        // to dataStart + 100.
                                        if (length - index - 18 < dataLength) {
                                            count = (length - dataStart) / 2;
                                            end = dataStart + count * 2;
                                        }
                                        if (end <= length) {
                                            int monthStart = index + 8;
                                            int year = Integer.parseInt(str.substring(index + 4, monthStart), 16);
                                            int dayStart = index + 10;
                                            int month = Integer.parseInt(str.substring(monthStart, dayStart), 16);
                                            index += 12;
                                            // index is moved by 12 only to slice with it: the day
                                            // comes from chars 10 to 12 of the frame and the
                                            // offset from chars 12 to 16.
                                            parseSleepLog(year, month, Integer.parseInt(str.substring(dayStart, index), 16),
                                                    Integer.parseInt(str.substring(index, countStart), 16), count,
                                                    str.substring(dataStart, count * 2 + dataStart));
                                        }
                                        // index jumps to end in every case, and break handled then
                                        // syncs nextIndex to it.
                                        index = end;
                                        break handled;
                                    }
                                    // An 04 frame holds a temperature: if its third byte is FF the
                                    // frame is 3 bytes (code, whole degrees, FF), otherwise 4
                                    // bytes with a tenths byte before the last.
                                    if (code.equalsIgnoreCase("04")) {
                                        nextIndex = (str.substring(index + 4, index + 6).toUpperCase().equalsIgnoreCase("FF") ? 3 : 4)
                                                * 2 + index;
                                        if (nextIndex <= length) {
                                            String payload = str.substring(codeEnd, nextIndex);
                                            float temper;
                                            // A 6-char payload "2403FF" gives 36 + 3/10 = 36.3, or
                                            // 97.34 when DeviceSettings asks for Fahrenheit; a
                                            // 4-char payload "24FF" gives the whole number 36. The
                                            // conversion formula treats the frame value as
                                            // Celsius.
                                            if (payload.length() == 6) {
                                                int whole = Integer.parseInt(payload.substring(0, 2), 16);
                                                temper = (float) (Integer.parseInt(payload.substring(2, 4), 16) / 10.0 + whole);
                                                if (DeviceSettings.getInstance().useFahrenheit) {
                                                    temper = temper * 9.0F / 5.0F + 32.0F;
                                                }
                                            } else {
                                                temper = Integer.parseInt(payload.substring(0, 2), 16);
                                                if (DeviceSettings.getInstance().useFahrenheit) {
                                                    temper = temper * 9.0F / 5.0F + 32.0F;
                                                }
                                            }
                                            if (listener != null) {
                                                listener.onTemperature(temper);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("05")) {
                                        // An 05 frame is 5 bytes: code, flag byte, two alarm
                                        // values and a trailing byte; the shared DeviceSettings is
                                        // changed before the listener sees it.
                                        nextIndex = index + 10;
                                        if (nextIndex <= length) {
                                            String payload = str.substring(codeEnd, nextIndex);
                                            DeviceSettings manager = DeviceSettings.getInstance();
                                            int flags = Integer.parseInt(payload.substring(0, 2), 16);
                                            int firstValue = Integer.parseInt(payload.substring(2, 4), 16);
                                            int secondValue = Integer.parseInt(payload.substring(4, 6), 16);
                                            // With flag bit 6 set, bits 0 to 3 switch the four
                                            // alarms one by one: 0x45 turns the first and third on
                                            // and the second and fourth off.
                                            if ((flags & 0x40) != 0) {
                                                if ((flags & 1) != 0) {
                                                    manager.firstAlarmEnabled = true;
                                                } else {
                                                    manager.firstAlarmEnabled = false;
                                                }
                                                if ((flags & 2) != 0) {
                                                    manager.secondAlarmEnabled = true;
                                                } else {
                                                    manager.secondAlarmEnabled = false;
                                                }
                                                if ((flags & 4) != 0) {
                                                    manager.thirdAlarmEnabled = true;
                                                } else {
                                                    manager.thirdAlarmEnabled = false;
                                                }
                                                if ((flags & 8) == 0) {
                                                    manager.fourthAlarmEnabled = false;
                                                } else {
                                                    manager.fourthAlarmEnabled = true;
                                                }
                                            } else {
                                                // Without bit 6, bit 0 switches the first two alarms
                                                // together and bit 1 the last two: 0x03 turns all
                                                // four on, 0x01 only the first pair.
                                                if ((flags & 1) != 0) {
                                                    manager.firstAlarmEnabled = true;
                                                    manager.secondAlarmEnabled = true;
                                                } else {
                                                    manager.firstAlarmEnabled = false;
                                                    manager.secondAlarmEnabled = false;
                                                }
                                                if ((flags & 2) == 0) {
                                                    manager.thirdAlarmEnabled = false;
                                                    manager.fourthAlarmEnabled = false;
                                                } else {
                                                    manager.thirdAlarmEnabled = true;
                                                    manager.fourthAlarmEnabled = true;
                                                }
                                            }
                                            // The two values are stored in both modes, whatever
                                            // the flags.
                                            manager.firstAlarmValue = firstValue;
                                            manager.secondAlarmValue = secondValue;
                                            if (listener != null) {
                                                listener.onSettings(manager);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("06")) {
                                        // 06 and 21 are two-byte frames with no payload; only the
                                        // callback signals them.
                                        nextIndex = index + 4;
                                        if (nextIndex <= length && listener != null) {
                                            listener.onCommand06();
                                        }
                                    } else if (code.equalsIgnoreCase("07")) {
                                        // An 07 frame is the code, one byte, a two-byte word read
                                        // big-endian as written (unlike the swapped words of 02),
                                        // and a trailing byte.
                                        nextIndex = index + 10;
                                        if (nextIndex <= length) {
                                            String payload = str.substring(codeEnd, nextIndex);
                                            DeviceSettings manager = DeviceSettings.getInstance();
                                            manager.code07Byte = Integer.parseInt(payload.substring(0, 2), 16);
                                            manager.code07Word = Integer.parseInt(payload.substring(2, 6), 16);
                                            if (listener != null) {
                                                listener.onCommand07(manager.code07Byte, manager.code07Word);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("09")) {
                                        // An 09 frame is 3 bytes; only a first byte of exactly 1
                                        // sets code09Enabled, and any other value clears it.
                                        // enabled starts true fresh on every pass, so an earlier
                                        // 09 frame does not carry over.
                                        nextIndex = index + 6;
                                        if (nextIndex <= length) {
                                            if (Integer.parseInt(str.substring(codeEnd, nextIndex).substring(0, 2), 16) != 1) {
                                                enabled = false;
                                            }
                                            DeviceSettings manager = DeviceSettings.getInstance();
                                            manager.code09Enabled = enabled;
                                            if (listener != null) {
                                                listener.onCommand09(manager.code09Enabled);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("0A")) {
                                        // An 0A frame is the code, three bytes and a trailing
                                        // byte.
                                        nextIndex = index + 10;
                                        if (nextIndex <= length) {
                                            String payload = str.substring(codeEnd, nextIndex);
                                            DeviceSettings manager = DeviceSettings.getInstance();
                                            int first = Integer.parseInt(payload.substring(0, 2), 16);
                                            int second = Integer.parseInt(payload.substring(2, 4), 16);
                                            int third = Integer.parseInt(payload.substring(4, 6), 16);
                                            // Each byte is printed as two decimal digits, so bytes
                                            // 1, 2 and 0x0F become "010215"; a byte of 100 or more
                                            // prints three digits and lengthens the string.
                                            manager.versionCode = String.format("%02d%02d%02d", first, second, third);
                                            if (listener != null) {
                                                listener.onVersionCode(manager.versionCode);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("0B")) {
                                        // 0B and 0D frames are 4 bytes: code, a big-endian word
                                        // and a trailing byte; the word is stored in
                                        // DeviceSettings before the callback.
                                        nextIndex = index + 8;
                                        if (nextIndex <= length) {
                                            int wordValue = Integer.parseInt(str.substring(codeEnd, nextIndex).substring(0, 4), 16);
                                            DeviceSettings.getInstance().code0BValue = wordValue;
                                            if (listener != null) {
                                                listener.onCommand0B(wordValue);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("0D")) {
                                        nextIndex = index + 8;
                                        if (nextIndex <= length) {
                                            String payload = str.substring(codeEnd, nextIndex);
                                            DeviceSettings manager = DeviceSettings.getInstance();
                                            manager.code0DValue = Integer.parseInt(payload.substring(0, 4), 16);
                                            if (listener != null) {
                                                listener.onCommand0D(manager.code0DValue);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("21")) {
                                        nextIndex = index + 4;
                                        if (nextIndex <= length && listener != null) {
                                            listener.onCommand21();
                                        }
                                    } else if (code.equalsIgnoreCase("24")) {
                                        // A 24 frame is 9 bytes in the order code, day, month, two
                                        // year bytes, hour, minute, second and a trailing byte.
                                        nextIndex = index + 18;
                                        if (nextIndex <= length) {
                                            int monthStart = index + 4;
                                            int day = Integer.parseInt(str.substring(codeEnd, monthStart), 16);
                                            int yearStart = index + 6;
                                            int month = Integer.parseInt(str.substring(monthStart, yearStart), 16);
                                            int yearLowStart = index + 8;
                                            int hourStart = index + 10;
                                            // the year is sent as two bytes whose decimal values are joined
                                            String century = String.valueOf(Integer.parseInt(str.substring(yearStart, yearLowStart), 16));
                                            // The two year bytes are turned into decimal text and
                                            // joined: 0x0C and 0x22 give "12" + "34" = 1234, while
                                            // 0x0C and 0x05 give "12" + "5" = 125.
                                            int year = Integer.parseInt(century + Integer.parseInt(str.substring(yearLowStart, hourStart), 16));
                                            int minuteStart = index + 12;
                                            int hour = Integer.parseInt(str.substring(hourStart, minuteStart), 16);
                                            int secondStart = index + 14;
                                            int minute = Integer.parseInt(str.substring(minuteStart, secondStart), 16);
                                            // index moves here only to slice the second; index =
                                            // nextIndex afterwards sets the real position.
                                            index += 16;
                                            int second = Integer.parseInt(str.substring(secondStart, index), 16);
                                            if (listener != null) {
                                                listener.onDeviceTime(year, month, day, hour, minute, second);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("31")) {
                                        // 31, 32, 33 and 0C are 3-byte frames: the code, one byte
                                        // passed to its own callback, and a trailing byte.
                                        nextIndex = index + 6;
                                        if (nextIndex <= length) {
                                            int byteValue = Integer.parseInt(str.substring(codeEnd, nextIndex).substring(0, 2), 16);
                                            if (listener != null) {
                                                listener.onCommand31(byteValue);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("32")) {
                                        nextIndex = index + 6;
                                        if (nextIndex <= length) {
                                            int byteValue = Integer.parseInt(str.substring(codeEnd, nextIndex).substring(0, 2), 16);
                                            if (listener != null) {
                                                listener.onCommand32(byteValue);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("33")) {
                                        nextIndex = index + 6;
                                        if (nextIndex <= length) {
                                            int byteValue = Integer.parseInt(str.substring(codeEnd, nextIndex).substring(0, 2), 16);
                                            if (listener != null) {
                                                listener.onCommand33(byteValue);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("0C")) {
                                        nextIndex = index + 6;
                                        if (nextIndex <= length) {
                                            int byteValue = Integer.parseInt(str.substring(codeEnd, nextIndex).substring(0, 2), 16);
                                            if (listener != null) {
                                                listener.onCommand0C(byteValue);
                                            }
                                        }
                                    } else if (code.equalsIgnoreCase("B0")) {
                                        // B0 frames carry a sub-code in their second byte. 50 and
                                        // 51 set index themselves and leave through continue, 52
                                        // leaves through nextIndex, and unknown sub-codes are
                                        // skipped to the next FF.
                                        int subEnd = index + 4;
                                        String subCode = str.substring(codeEnd, subEnd);
                                        // B0 50 is 4 bytes: code, sub-code, one value byte and a
                                        // trailing byte.
                                        if (subCode.equalsIgnoreCase("50")) {
                                            nextIndex = index + 8;
                                            if (nextIndex <= length) {
                                                index += 6;
                                                int byteValue = Integer.parseInt(str.substring(subEnd, index).substring(0, 2), 16);
                                                if (listener != null) {
                                                    listener.onCommandB050(byteValue);
                                                }
                                            }
                                            // index = nextIndex runs even when the frame is cut
                                            // short, so a truncated frame ends the loop instead of
                                            // being read again.
                                            index = nextIndex;
                                        }
                                        if (subCode.equalsIgnoreCase("51")) {
                                            nextIndex = index + 8;
                                            if (nextIndex <= length) {
                                                // B0 51 reads its value byte as two separate decimal
                                                // digits, so "12" gives first 1 and second 2; both
                                                // chars must be 0 to 9, since parseInt here reads
                                                // base 10.
                                                int digitsStart = index + 4;
                                                index += 6;
                                                String digits = str.substring(digitsStart, index);
                                                int first = Integer.parseInt("" + digits.charAt(0));
                                                int second = Integer.parseInt("" + digits.charAt(1));
                                                if (listener != null) {
                                                    listener.onCommandB051(first, second);
                                                }
                                            }
                                            index = nextIndex;
                                        }
                                        // After 50 and 51, index is already past their frame, so
                                        // continue starts the next frame without touching
                                        // nextIndex.
                                        if (!subCode.equalsIgnoreCase("52")) {
                                            if (!subCode.equalsIgnoreCase("50") && !subCode.equalsIgnoreCase("51")) {
                                                // an unknown sub-code is skipped up to and including the next FF marker
                                                for (index = subEnd; !str.substring(index, index + 2).equalsIgnoreCase("FF"); index += 2) {
                                                }
                                                index += 2;
                                            }
                                            continue;
                                        }
                                        // B0 52 is the code, sub-code, a length byte, the first
                                        // text, a length byte, the second text, a two-byte value
                                        // and a trailing byte.
                                        int lengthStart = index + 4;
                                        index += 6;
                                        int firstLength = Integer.parseInt(str.substring(lengthStart, index), 16) * 2;
                                        int firstEnd = index + firstLength;
                                        int secondStart = firstEnd + 2;
                                        int secondLength = Integer.parseInt(str.substring(firstEnd, secondStart), 16) * 2;
                                        // nextIndex works out to index + 14 + both text lengths in
                                        // chars, so lengths of 3 and 2 bytes give index + 24;
                                        // index was moved to the first text only to slice it.
                                        nextIndex = lengthStart + 2 + firstLength + 2 + secondLength + 4 + 2;
                                        if (nextIndex <= length) {
                                            String first = str.substring(index, firstEnd);
                                            int secondEnd = secondLength + secondStart;
                                            String second = str.substring(secondStart, secondEnd);
                                            String version = str.substring(secondEnd, secondEnd + 4);
                                            // Both texts go through HexUtil.hexToText, and the
                                            // two-byte value is read big-endian as hwV.
                                            String deviceId = HexUtil.hexToText(first);
                                            String secondText = HexUtil.hexToText(second);
                                            int hwV = Integer.parseInt(version.substring(0, 4), 16);
                                            if (listener != null) {
                                                listener.onCommandB052(deviceId, secondText, hwV);
                                            }
                                        }
                                    } else {
                                        int scanEnd;
                                        // B1 sub-codes 10, 12, 41 and 42 are 4-byte frames with
                                        // one value byte; 61, 62 and 63 carry two single bytes in
                                        // a 5-byte frame.
                                        if (code.equalsIgnoreCase("B1")) {
                                            int subEnd = index + 4;
                                            String subCode = str.substring(codeEnd, subEnd);
                                            if (subCode.equalsIgnoreCase("10")) {
                                                nextIndex = index + 8;
                                                if (nextIndex <= length) {
                                                    index += 6;
                                                    int byteValue = Integer.parseInt(str.substring(subEnd, index).substring(0, 2),
                                                            16);
                                                    if (listener != null) {
                                                        listener.onCommandB110(byteValue);
                                                    }
                                                }
                                            } else if (subCode.equalsIgnoreCase("11")) {
                                                // B1 11 is the code, sub-code, a length byte n1, n1
                                                // bytes, a length byte n2, n2 bytes and a trailing
                                                // byte, so nextIndex = index + 10 + 2*n1 + 2*n2;
                                                // with n1 = 4 and n2 = 3 that is index + 24.
                                                int firstLength = Integer.parseInt(str.substring(subEnd, index + 6), 16);
                                                int lengthPos = firstLength * 2 + (subEnd + 2);
                                                nextIndex = Integer.parseInt(str.substring(lengthPos, lengthPos + 2), 16) * 2 + firstLength * 2 + 10 + index;
                                                if (nextIndex <= length) {
                                                    // parseDeviceDetails gets the frame from the first
                                                    // length byte through the trailing byte.
                                                    parseDeviceDetails(str.substring(subEnd, nextIndex));
                                                }
                                            } else if (subCode.equalsIgnoreCase("12")) {
                                                nextIndex = index + 8;
                                                if (nextIndex <= length) {
                                                    index += 6;
                                                    int byteValue = Integer.parseInt(str.substring(subEnd, index).substring(0, 2),
                                                            16);
                                                    if (listener != null) {
                                                        listener.onCommandB112(byteValue);
                                                    }
                                                }
                                            } else {
                                                if (subCode.equalsIgnoreCase("40")) {
                                                    // B1 40 is the code, sub-code, a length byte L, L
                                                    // bytes of label data and a trailing byte; index is
                                                    // set directly to index + 8 + 2L, and break handled
                                                    // skips the nextIndex step.
                                                    int dataStart = index + 6;
                                                    int dataLength = Integer.parseInt(str.substring(subEnd, dataStart), 16) * 2;
                                                    index += dataLength + 8;
                                                    if (index <= length) {
                                                        String labelData = str.substring(dataStart, dataLength + dataStart);
                                                        DeviceLabel deviceLabel = new DeviceLabel(labelData);
                                                        if (listener != null) {
                                                            listener.onDeviceLabel(deviceLabel);
                                                        }
                                                    }
                                                    break handled;
                                                }
                                                if (subCode.equalsIgnoreCase("41")) {
                                                    nextIndex = index + 8;
                                                    if (nextIndex <= length) {
                                                        index += 6;
                                                        int byteValue = Integer.parseInt(str.substring(subEnd, index)
                                                                .substring(0, 2), 16);
                                                        if (listener != null) {
                                                            listener.onCommandB141(byteValue);
                                                        }
                                                    }
                                                } else if (subCode.equalsIgnoreCase("42")) {
                                                    nextIndex = index + 8;
                                                    if (nextIndex <= length) {
                                                        index += 6;
                                                        int byteValue = Integer.parseInt(str.substring(subEnd, index)
                                                                .substring(0, 2), 16);
                                                        if (listener != null) {
                                                            listener.onCommandB142(byteValue);
                                                        }
                                                    }
                                                } else if (subCode.equalsIgnoreCase("60")) {
                                                    // B1 60 keeps its length byte L at byte 9, so the
                                                    // frame is 11 + L bytes; DebugInfo receives it from
                                                    // the sub-code's end to the frame end, trailing byte
                                                    // included.
                                                    nextIndex = Integer.parseInt(str.substring(index + 18, index + 20), 16) * 2 + 20
                                                            + 2 + index;
                                                    if (nextIndex <= length) {
                                                        String debugData = str.substring(subEnd, nextIndex);
                                                        DebugInfo aDebug = new DebugInfo(debugData);
                                                        if (listener != null) {
                                                            listener.onDebugInfo(aDebug);
                                                        }
                                                    }
                                                } else if (subCode.equalsIgnoreCase("61")) {
                                                    // Both bytes are read as plain hex values in frame
                                                    // order.
                                                    nextIndex = index + 10;
                                                    if (nextIndex <= length) {
                                                        int firstEnd = index + 6;
                                                        String first = str.substring(subEnd, firstEnd);
                                                        index += 8;
                                                        String second = str.substring(firstEnd, index);
                                                        int firstValue = Integer.parseInt(first, 16);
                                                        int secondValue = Integer.parseInt(second, 16);
                                                        if (listener != null) {
                                                            listener.onCommandB161(firstValue, secondValue);
                                                        }
                                                    }
                                                } else if (subCode.equalsIgnoreCase("62")) {
                                                    nextIndex = index + 10;
                                                    if (nextIndex <= length) {
                                                        int firstEnd = index + 6;
                                                        String first = str.substring(subEnd, firstEnd);
                                                        index += 8;
                                                        // 62 and 63 pass their two raw two-char fields to
                                                        // handleCode62 and handleCode63, which parse and
                                                        // forward them.
                                                        handleCode62(first, str.substring(firstEnd, index));
                                                    }
                                                } else if (subCode.equalsIgnoreCase("63")) {
                                                    nextIndex = index + 10;
                                                    if (nextIndex <= length) {
                                                        int firstEnd = index + 6;
                                                        String first = str.substring(subEnd, firstEnd);
                                                        index += 8;
                                                        handleCode63(first, str.substring(firstEnd, index));
                                                    }
                                                } else {
                                                    // unknown sub-code: skip up to the next FF marker
                                                    while (true) {
                                                        // The scan starts at nextIndex, which normally
                                                        // equals index here, so it passes over the B1 code
                                                        // and sub-code in two-char steps and ends just after
                                                        // the first FF byte.
                                                        scanEnd = nextIndex + 2;
                                                        if (str.substring(nextIndex, scanEnd).equalsIgnoreCase("FF")) {
                                                            if (nextIndex < length) {
                                                                break;
                                                            }
                                                            break skipped;
                                                        }
                                                        nextIndex = scanEnd;
                                                    }
                                                    nextIndex = scanEnd;
                                                }
                                            }
                                        } else if (code.equalsIgnoreCase("B2")) {
                                            int subEnd = index + 4;
                                            String subCode = str.substring(codeEnd, subEnd);
                                            // B2 50, 52 and 53 are 5-byte frames with two single
                                            // bytes; 51 has its own layout, chosen by its result
                                            // byte.
                                            if (subCode.equalsIgnoreCase("50")) {
                                                nextIndex = index + 10;
                                                if (nextIndex <= length) {
                                                    int firstEnd = index + 6;
                                                    String first = str.substring(subEnd, firstEnd);
                                                    index += 8;
                                                    String second = str.substring(firstEnd, index);
                                                    int firstValue = Integer.parseInt(first, 16);
                                                    int secondValue = Integer.parseInt(second, 16);
                                                    if (listener != null) {
                                                        listener.onCommandB250(firstValue, secondValue);
                                                    }
                                                }
                                            } else {
                                                if (subCode.equalsIgnoreCase("51")) {
                                                    // The byte after the sub-code is a result: 0 means
                                                    // two length-prefixed texts follow, anything else a
                                                    // 4-byte frame with nothing more.
                                                    int result = Integer.parseInt(str.substring(subEnd, subEnd + 2), 16);
                                                    if (result == 0) {
                                                        int lengthStart = subEnd + 4;
                                                        subEnd += 6;
                                                        int firstLength = Integer.parseInt(str.substring(lengthStart, subEnd), 16) * 2;
                                                        int firstEnd = subEnd + firstLength;
                                                        int secondStart = firstEnd + 2;
                                                        int secondLength = Integer.parseInt(str.substring(firstEnd, secondStart), 16) * 2;
                                                        // index becomes the frame end, 18 chars plus both
                                                        // text lengths past the code, so texts of 4 and 3
                                                        // bytes give index + 32; the byte at chars 6 to 8 is
                                                        // passed over and not read.
                                                        index = lengthStart + 2 + firstLength + 2 + secondLength + 4 + 2;
                                                        if (index <= length) {
                                                            String first = str.substring(subEnd, firstEnd);
                                                            int secondEnd = secondLength + secondStart;
                                                            // The result, 0 here, arrives in parseBatteryInfo as
                                                            // batteryCap, after the two texts and the four-char
                                                            // value.
                                                            parseBatteryInfo(first, str.substring(secondStart, secondEnd), str.substring(secondEnd, secondEnd + 4),
                                                                    result);
                                                        }
                                                        break handled;
                                                    }
                                                    // For a nonzero result the frame is taken as 4
                                                    // bytes; the empty value string makes
                                                    // parseBatteryInfo report batteryExt 0.
                                                    index += 8;
                                                    parseBatteryInfo("", "", "", result);
                                                    break handled;
                                                }
                                                if (subCode.equalsIgnoreCase("52")) {
                                                    nextIndex = index + 10;
                                                    if (nextIndex <= length) {
                                                        int firstEnd = index + 6;
                                                        String first = str.substring(subEnd, firstEnd);
                                                        index += 8;
                                                        String second = str.substring(firstEnd, index);
                                                        int firstValue = Integer.parseInt(first, 16);
                                                        int secondValue = Integer.parseInt(second, 16);
                                                        if (listener != null) {
                                                            listener.onCommandB252(firstValue, secondValue);
                                                        }
                                                    }
                                                } else {
                                                    // At this point any sub-code other than 53 is
                                                    // unknown, so only 53 reaches the two-byte read
                                                    // below.
                                                    if (!subCode.equalsIgnoreCase("53")) {
                                                        // an unknown sub-code is skipped up to and including the next FF marker
                                                        for (index = subEnd; !str.substring(index, index + 2).equalsIgnoreCase("FF"); index += 2) {
                                                        }
                                                        index += 2;
                                                        continue;
                                                    }
                                                    nextIndex = index + 10;
                                                    if (nextIndex <= length) {
                                                        int firstEnd = index + 6;
                                                        String first = str.substring(subEnd, firstEnd);
                                                        index += 8;
                                                        String second = str.substring(firstEnd, index);
                                                        int firstValue = Integer.parseInt(first, 16);
                                                        int secondValue = Integer.parseInt(second, 16);
                                                        if (listener != null) {
                                                            listener.onCommandB253(firstValue, secondValue);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // unknown code: skip up to the next FF marker
                                            while (true) {
                                                // The scan begins at nextIndex, normally equal to
                                                // index, so the unknown code byte is tested first: a
                                                // code of FF is consumed alone as one byte, and any
                                                // other code is skipped up to and including the next
                                                // FF.
                                                scanEnd = nextIndex + 2;
                                                if (str.substring(nextIndex, scanEnd).equalsIgnoreCase("FF")) {
                                                    if (nextIndex < length) {
                                                        break;
                                                    }
                                                    break skipped;
                                                }
                                                nextIndex = scanEnd;
                                            }
                                            nextIndex = scanEnd;
                                        }
                                    }
                                }
                            }
                        }
                        // Every branch inside skipped ends here, moving index to the nextIndex it
                        // set, even when its frame was cut short, which ends the loop.
                        index = nextIndex;
                        continue;
                    }
                    // 01 is a status frame: the code, two value bytes, then either FF (4 bytes in
                    // all) or a status byte plus a trailing byte (5 bytes).
                    int valueEnd = index + 6;
                    int statusEnd = index + 8;
                    int byteCount;
                    // For "0100143CFF" the fourth byte is 3C, not FF, so 5 bytes are taken and
                    // parseStatus gets "0014" and "3C": individual 1, breath1 0, breath2 20, so
                    // the state is sleeping at rate 20.
                    if (!str.substring(valueEnd, statusEnd).toUpperCase().equalsIgnoreCase("FF")) {
                        byteCount = 5;
                    } else {
                        byteCount = 4;
                    }
                    index += byteCount * 2;
                    // A status frame cut short is dropped; index is already past the end, so the
                    // loop stops.
                    if (index <= length) {
                        if (byteCount == 4) {
                            parseStatus(str.substring(codeEnd, valueEnd), "FF");
                        } else {
                            parseStatus(str.substring(codeEnd, valueEnd), str.substring(valueEnd, statusEnd));
                        }
                    }
                }
                // Keeps nextIndex equal to index for the next pass, which the FF scans use as
                // their start.
                nextIndex = index;
                continue;
            }
            // continuation of a record that started in an earlier packet
            buffer = buffer + str.substring(index, length);
            // A continuation packet is appended whole; the record size can be known only once the
            // 16-char header is in buffer, and until then the packet just adds to receivedLength.
            if (buffer.length() >= 16) {
                // A length field of 0x0014 expects 16 + 40 = 56 chars.
                expectedLength = Integer.parseInt(buffer.substring(12, 16), 16) * 2 + 12 + 4;
                receivedLength += length;
                if (receivedLength >= expectedLength) {
                    // Chars past the record belong to later frames: if the first packet left 20
                    // chars and the next brings 40, the first 56 make the record and the last 4
                    // are parsed as new frames.
                    String rest = buffer.substring(expectedLength);
                    SleepRecord recordFromUart = parseSleepRecord(buffer.substring(0, expectedLength));
                    // The split state is cleared before the listener runs and before the rest is
                    // parsed, so the recursive call starts with partial false.
                    partial = false;
                    expectedLength = 0;
                    buffer = "";
                    if (listener != null) {
                        listener.onSleepRecord(recordFromUart);
                    }
                    if (rest.length() > 0) {
                        parseData(rest);
                    }
                }
            } else {
                receivedLength += length;
            }
            // A continuation packet is always taken in one pass; any frames after the record are
            // handled by the recursive call.
            break;
        }
    }

    /**
     * Merges one chunk of a day's sleep log into the SleepStorage cache. A chunk that merges fully
     * leads to a request for the data after what is stored. Otherwise the whole day is decoded
     * into per-minute arrays, sent to the listener as metrics, a rate timeline and a sleep record,
     * and saved.
     */
    public void parseSleepLog(int year, int month, int day, int offset, int count, String str) {
        int checksum_sleep_proto;
        SleepStorage.getInstance();
        // The key is year, month and day zero-padded to 4, 2 and 2 digits, so 1234, 5 and 6 give
        // "12340506".
        String key = String.format("%04d%02d%02d", year, month, day);
        SleepDay sleepDay = SleepStorage.getInstance().days.get(key);
        // A day not yet cached is created and put in the map first, then filled from its file when
        // one exists: the whole file becomes data, and the stored checksum is read with it. An
        // IOException is printed and leaves the new entry as created.
        if (sleepDay == null) {
            sleepDay = new SleepDay();
            sleepDay.year = year;
            sleepDay.month = month;
            sleepDay.day = day;
            SleepStorage.getInstance().days.put(key, sleepDay);
            if (new File(SleepStorage.getFilePath(key)).exists()) {
                try {
                    File file = SleepStorage.getFile(key);
                    FileReader fr = new FileReader(file);
                    char[] buf = new char[(int) file.length()];
                    fr.read(buf);
                    String val = new String(buf);
                    fr.close();
                    sleepDay.data = val;
                    String checksumStr = SleepStorage.readChecksum(key);
                    sleepDay.checksum = Integer.parseInt(checksumStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // offset is in bytes and says where this chunk belongs. Offset 0 replaces the day with
        // what mergeData returns; the flag stays 0 only when the merged data is exactly count
        // bytes, and a null result sets it to 1.
        if (offset == 0) {
            String merged = sleepDay.mergeData(str, true, count);
            if (merged != null) {
                sleepDay.data = merged;
                checksum_sleep_proto = count == merged.length() / 2 ? 0 : 1;
            } else {
                checksum_sleep_proto = 1;
            }
        } else if (sleepDay.data.length() / 2 != offset) {
            if (sleepDay.data.length() / 2 >= offset && sleepDay.data.length() / 2 > offset) {
                int start = offset * 2;
                sleepDay.data = sleepDay.data.substring(0, start) + str
                        + sleepDay.data.substring(Math.min(str.length() + start, sleepDay.data.length()));
            }
            checksum_sleep_proto = 0;
        } else {
            // An offset equal to the stored byte length appends the merged chunk, with the same
            // flag rule as offset 0.
            String merged = sleepDay.mergeData(str, false, count);
            if (merged != null) {
                sleepDay.data += merged;
                checksum_sleep_proto = count == merged.length() / 2 ? 0 : 1;
            } else {
                checksum_sleep_proto = 1;
            }
        }
        // A one-byte chunk other than FF sets checksum to -1; the decode below then replaces it
        // with the position of the first hour whose count is 255.
        if (count == 1) {
            String valStr = str.subSequence(0, 2).toString();
            if (Integer.parseInt(valStr, 16) != 255) {
                sleepDay.checksum = -1;
            }
        }
        // A nonzero flag rebuilds the whole day from data and returns without sending a request.
        if (checksum_sleep_proto != 0) {
            BabyActivity minute;
            // Minutes default to absence and the value arrays to -99, so a minute with no entry
            // reads as absent and empty.
            BabyActivity[] minutes = new BabyActivity[1440];
            for (int i = 0; i < 1440; i++) {
                minutes[i] = BabyActivity.BABY_ABSENCE;
            }
            sleepDay.primaryValues = createMinuteArray();
            sleepDay.secondaryValues = createMinuteArray();
            sleepDay.rateValues = createMinuteArray();
            if (sleepDay.data != null && sleepDay.data.length() != 0) {
                int dataLength = sleepDay.data.length();
                // The first 6 bytes of data are passed over; after that, each hour block starts
                // with an hour byte and a count byte.
                int index2 = 12;
                while (true) {
                    int hour = Integer.parseInt(sleepDay.data.substring(index2, index2 + 2), 16);
                    int hourly_count = Integer.parseInt(sleepDay.data.substring(index2 + 2, index2 + 4), 16);
                    // The position saved is the char offset of that count byte.
                    if (hourly_count == 255 && sleepDay.checksum == -1) {
                        sleepDay.checksum = index2 + 2;
                    }
                    // An hour above 23 ends decoding, and any data after it is not read.
                    if (hour > 23) {
                        break;
                    }
                    index2 += 4;
                    if (hourly_count != 255) {
                        // Each entry is 7 bytes: minute, an unused byte, state, motion, rate and
                        // two values; state and motion go through toActivity.
                        for (int i5 = 0; i5 < hourly_count; i5++) {
                            int minute2 = Integer.parseInt(sleepDay.data.substring(index2, index2 + 2), 16);
                            Integer.parseInt(sleepDay.data.substring(index2 + 2, index2 + 4), 16);
                            int state = Integer.parseInt(sleepDay.data.substring(index2 + 4, index2 + 6), 16);
                            minute = toActivity(state, Integer.parseInt(sleepDay.data.substring(index2 + 6, index2 + 8), 16));
                            int rate = Integer.parseInt(sleepDay.data.substring(index2 + 8, index2 + 10), 16);
                            int value6 = Integer.parseInt(sleepDay.data.substring(index2 + 10, index2 + 12), 16);
                            int value7 = Integer.parseInt(sleepDay.data.substring(index2 + 12, index2 + 14), 16);
                            index2 += 14;
                            // Hour 2, minute 30 fills slot 150; a minute of 60 or more, or a slot
                            // past 1439, is read but not stored.
                            int minute_index = (hour * 60) + minute2;
                            if (minute2 < 60 && minute_index >= 0 && minute_index < minutes.length) {
                                minutes[minute_index] = minute;
                                sleepDay.primaryValues[minute_index] = value6;
                                sleepDay.secondaryValues[minute_index] = value7;
                                sleepDay.rateValues[minute_index] = rate;
                            }
                        }
                    } else {
                        // entries run until the end; a second 255 marks the next hour
                        int next;
                        // With a count of 255, entries run to the end of data instead of being
                        // counted. An entry whose second byte is 255 is a marker: hour goes up by
                        // one and the real 7-byte entry starts after the marker's two bytes.
                        for (; index2 < dataLength; index2 = next) {
                            int minute3 = Integer.parseInt(sleepDay.data.substring(index2, index2 + 2), 16);
                            next = index2 + 4;
                            if (Integer.parseInt(sleepDay.data.substring(index2 + 2, next), 16) == 255) {
                                minute3 = Integer.parseInt(sleepDay.data.substring(next, next + 2), 16);
                                Integer.parseInt(sleepDay.data.substring(next + 2, next + 4), 16);
                                hour++;
                                if (next >= dataLength) {
                                    index2 = next;
                                    break;
                                }
                            } else {
                                next = index2;
                            }
                            int state = Integer.parseInt(sleepDay.data.substring(next + 4, next + 6), 16);
                            minute = toActivity(state, Integer.parseInt(sleepDay.data.substring(next + 6, next + 8), 16));
                            int rate = Integer.parseInt(sleepDay.data.substring(next + 8, next + 10), 16);
                            int value5 = Integer.parseInt(sleepDay.data.substring(next + 10, next + 12), 16);
                            int value8 = Integer.parseInt(sleepDay.data.substring(next + 12, next + 14), 16);
                            next += 14;
                            int minute_index = (hour * 60) + minute3;
                            if (minute3 < 60 && minute_index >= 0 && minute_index < minutes.length) {
                                minutes[minute_index] = minute;
                                sleepDay.primaryValues[minute_index] = value5;
                                sleepDay.secondaryValues[minute_index] = value8;
                                sleepDay.rateValues[minute_index] = rate;
                            }
                        }
                    }
                    // 127 means no reading: reuse the neighbouring minute
                    int[] rates = sleepDay.rateValues;
                    // A rate of 127 takes the value of the minute before it, so a run of 127s
                    // copies the last real rate forward; this pass repeats after every hour block.
                    for (int pos = 0; pos < rates.length; pos++) {
                        if (rates[pos] == 127 && pos != 0) {
                            rates[pos] = rates[pos - 1];
                        } else if (rates[pos] == 127 && pos == 0) {
                            rates[pos] = rates[pos + 1];
                        }
                    }
                    // After a 255 block index2 has reached the end, so the loop stops; after a
                    // counted block the next hour block is read.
                    if (index2 >= dataLength) {
                        break;
                    }
                }
            }
            if (listener != null) {
                SleepMetrics metrics = new SleepMetrics();
                // Each value array is run-length packed before it reaches the listener.
                metrics.primaryValues = compressMinutes(sleepDay.primaryValues);
                metrics.secondaryValues = compressMinutes(sleepDay.secondaryValues);
                listener.onSleepMetrics(metrics);
            }
            if (listener != null) {
                int[] acnt_minutes = sleepDay.rateValues;
                RateTimeline psync = new RateTimeline();
                psync.points = new ArrayList<>();
                int prev_value = -100;
                // The rate timeline uses the same packing as compressMinutes: a point wherever the
                // rate changes, plus one at 23:59.
                for (int i = 0; i < acnt_minutes.length; i++) {
                    if (prev_value != acnt_minutes[i] || i == 1439) {
                        RatePoint point = new RatePoint();
                        point.hour = i / 60;
                        point.minute = i % 60;
                        point.value = acnt_minutes[i];
                        psync.points.add(point);
                        prev_value = acnt_minutes[i];
                    }
                }
                listener.onRateTimeline(psync);
            }
            // The day is saved on every rebuild; an IOException is printed and the method carries
            // on.
            if (sleepDay.data != null) {
                try {
                    SleepStorage.save(sleepDay);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            SleepRecord record = new SleepRecord();
            record.year = year;
            record.month = month;
            record.day = day;
            record.events = new ArrayList<>();
            // toActivity never returns BABY_NONE_STATE, so minute 0 always opens an event. Each
            // later event marks a change of activity, 23:59 is always added, and every event's
            // value is 0 here.
            BabyActivity prev_acnt = BabyActivity.BABY_NONE_STATE;
            for (int i = 0; i < minutes.length; i++) {
                if (prev_acnt != minutes[i] || i == 1439) {
                    SleepEvent event = new SleepEvent();
                    event.hour = i / 60;
                    event.minute = i % 60;
                    event.value = 0;
                    event.activity = minutes[i];
                    record.events.add(event);
                    prev_acnt = minutes[i];
                }
            }
            if (listener != null) {
                listener.onSleepRecord(record);
            }
            return;
        }
        // the chunk was complete: ask the device for the data after what is stored
        int checksum = sleepDay.data.length() / 2;
        CommandSender sender = context.commandSender;
        int sequence = context.sequence;
        int instanceId = context.instanceId;
        Log.e("createRequestSleepLog", sequence + "," + checksum + "," + instanceId);
        // With sequence 5, 300 stored bytes and instance id 1, the command is "63" + "05" + "012c"
        // + "01" + "FF". The hex digits are lowercase, and a value too wide for its format widens
        // its field.
        String fSum = String.format("%04x", checksum);
        String fSeq = String.format("%02x", sequence);
        String fIndex = String.format("%02x", instanceId);
        sender.send("63" + (fSeq + fSum) + fIndex + "FF");
    }

    /**
     * Maps a state byte and a motion byte to an activity, returning only ABSENCE, SLEEPING or
     * MOVING. parseStatus reads the same state values, but here wake-up values 8 and 10 count as
     * moving, apnea values 16 and 18 as sleeping, and 20 and 22 as absence.
     */
    public final BabyActivity toActivity(int daynight, int motion) {
        BabyActivity result = BabyActivity.BABY_NONE_STATE;
        // A state other than 0 or 2 whose top three bits are 011, such as 0x61, is absence.
        if (daynight != 0 && daynight != 2) {
            int high = daynight & 0xE0;
            if (high == 96 || high == 112) {
                return BabyActivity.BABY_ABSENCE;
            }
        } else {
            // State 0 or 2 with motion 255 or 127 is absence.
            if (motion == 255) {
                return BabyActivity.BABY_ABSENCE;
            }
            if (motion == 127) {
                return BabyActivity.BABY_ABSENCE;
            }
        }
        // Exact states: 1, 3, 8 and 10 are moving; 4, 6, 20 and 22 absence; 16 and 18 sleeping.
        if (daynight != 1) {
            if (daynight == 6) {
                return BabyActivity.BABY_ABSENCE;
            }
            if (daynight != 8 && daynight != 10) {
                if (daynight == 16 || daynight == 18) {
                    return BabyActivity.BABY_SLEEPING;
                }
                if (daynight == 20 || daynight == 22) {
                    return BabyActivity.BABY_ABSENCE;
                }
                if (daynight != 3) {
                    // Any other state goes by motion bit 7: (0, 20) is sleeping and (0, 0x85) is
                    // absence.
                    if (daynight != 4 && (motion & 0x80) == 0) {
                        return BabyActivity.BABY_SLEEPING;
                    }
                    return BabyActivity.BABY_ABSENCE;
                }
            }
        }
        return BabyActivity.BABY_MOVING;
    }

    /**
     * Run-length packs a 1440-minute array into points where the value changes: 5, 5, then 7 to
     * the end gives 5 at 0:00, 7 at 0:02 and 7 at 23:59. The -100 start differs from every value
     * this class stores (-99 or bytes 0 to 255), so minute 0 is always a point.
     */
    public final List<MinuteValue> compressMinutes(int[] minutes) {
        List<MinuteValue> list = new ArrayList<>();
        int prev_value = -100;
        for (int i = 0; i < minutes.length; i++) {
            // Minute 1439 is always emitted so the last run has an end point; an array of another
            // length gets no such point.
            if (prev_value != minutes[i] || i == 1439) {
                MinuteValue item = new MinuteValue();
                item.hour = i / 60;
                item.minute = i % 60;
                item.value = minutes[i];
                list.add(item);
                prev_value = minutes[i];
            }
        }
        return list;
    }

    /**
     * Reads a B1 11 body from its first length byte. The first block holds a 6-byte primaryId and
     * then primaryInfo. The second holds a 6-byte secondaryId, an info length byte, the info, four
     * single bytes and then the extra info. All text fields go through HexUtil.formatHex.
     */
    public final void parseDeviceDetails(String str) {
        DeviceDetails device = new DeviceDetails();
        int secondInfoLength = 0;
        int firstLength = Integer.parseInt(str.substring(0, 2), 16) * 2;
        int secondLengthStart = firstLength + 2;
        int secondStart = secondLengthStart + 2;
        int secondLength = Integer.parseInt(str.substring(secondLengthStart, secondStart), 16) * 2;
        int extraLength;
        // The second block's inner lengths are read first and only when its length is nonzero;
        // otherwise extraLength stays 0.
        if (secondLength != 0) {
            int infoLengthStart = secondStart + 12;
            int infoStart = infoLengthStart + 2;
            secondInfoLength = Integer.parseInt(str.substring(infoLengthStart, infoStart), 16) * 2;
            int extraLengthStart = infoStart + secondInfoLength + 10;
            extraLength = Integer.parseInt(str.substring(extraLengthStart, extraLengthStart + 2), 16) * 2;
        } else {
            extraLength = 0;
        }
        // A first length of 0 leaves primaryId and primaryInfo unset.
        if (firstLength != 0) {
            device.primaryId = HexUtil.formatHex(str.substring(2, 14));
            firstLength -= 12;
            device.primaryInfo = HexUtil.formatHex(str.substring(16, firstLength));
        }
        if (secondLength != 0) {
            int idEnd = secondStart + 12;
            device.secondaryId = HexUtil.formatHex(str.substring(secondStart, idEnd));
            int infoStart = idEnd + 2;
            int infoEnd = secondInfoLength + infoStart;
            device.secondaryInfo = HexUtil.formatHex(str.substring(infoStart, infoEnd));
            int extraStart = infoEnd + 10;
            device.extraInfo = HexUtil.formatHex(str.substring(extraStart, extraLength + extraStart));
            // The four bytes right after secondaryInfo are stored as single values.
            device.firstByte = Integer.parseInt(str.substring(infoEnd, infoEnd + 2), 16);
            device.secondByte = Integer.parseInt(str.substring(infoEnd + 2, infoEnd + 4), 16);
            device.thirdByte = Integer.parseInt(str.substring(infoEnd + 4, infoEnd + 6), 16);
            device.fourthByte = Integer.parseInt(str.substring(infoEnd + 6, infoEnd + 8), 16);
        }
        if (listener != null) {
            listener.onDeviceDetails(device);
        }
    }

    /**
     * Converts the two text fields and an optional four-char value and reports them with
     * batteryCap, which parseData fills with the B2 51 result byte.
     */
    public final void parseBatteryInfo(String batterySOH, String batteryFW, String instance, int batteryCap) {
        batterySOH = HexUtil.hexToText(batterySOH);
        batteryFW = HexUtil.hexToText(batteryFW);
        int batteryExt = 0;
        // The value is parsed only when exactly four chars came; the short form passes an empty
        // string and gets 0.
        if (instance.length() == 4) {
            batteryExt = Integer.parseInt(instance.substring(0, 4), 16);
        }
        if (listener != null) {
            listener.onBatteryInfo(batterySOH, batteryFW, batteryExt, batteryCap);
        }
    }

    /**
     * -99 marks a minute with no reading; it never equals a byte value 0 to 255 or
     * compressMinutes' -100 start.
     */
    public final int[] createMinuteArray() {
        int[] minutes = new int[1440];
        for (int i = 0; i < 1440; i++) {
            minutes[i] = -99;
        }
        return minutes;
    }

    /**
     * Parses the two hex fields of a B1 62 frame and forwards them unchanged to onCommandB162.
     */
    public final void handleCode62(String first, String second) {
        int i = Integer.parseInt(first, 16);
        int dataPacketRelayIndex = Integer.parseInt(second, 16);
        if (listener != null) {
            listener.onCommandB162(i, dataPacketRelayIndex);
        }
    }

    /**
     * Parses a complete 03/A3 record from its code byte to its last event. The header gives year
     * (two bytes), month, day and the data length in bytes, and every 5-byte event is hour,
     * minute, value, state and motion.
     */
    public SleepRecord parseSleepRecord(String str) {
        int days_data;
        SleepRecord record = new SleepRecord();
        record.events = new ArrayList<>();
        record.year = Integer.parseInt(str.substring(4, 8), 16);
        record.month = Integer.parseInt(str.substring(8, 10), 16);
        record.day = Integer.parseInt(str.substring(10, 12), 16);
        days_data = Integer.parseInt(str.substring(12, 16), 16);
        String record_data = str.substring(16);
        // i counts bytes and steps by 5, so i * 2 is the event's char offset; a length of 10 reads
        // events at chars 0 and 10.
        for (int i = 0; i < days_data; i += 5) {
            if (i == 0) {
                // a day that does not start at 00:00:00 begins with absence
                if (!(Integer.parseInt(record_data.substring(i * 2, (i * 2) + 2), 16) == 0 && Integer.parseInt(record_data.substring((i * 2) + 2, (i * 2) + 4), 16) == 0 && Integer.parseInt(record_data.substring((i * 2) + 4, (i * 2) + 6), 16) == 0)) {
                    SleepEvent event = new SleepEvent();
                    event.hour = 0;
                    event.minute = 0;
                    event.value = 0;
                    event.activity = BabyActivity.BABY_ABSENCE;
                    record.events.add(event);
                }
            }
            SleepEvent event2 = new SleepEvent();
            event2.hour = Integer.parseInt(record_data.substring(i * 2, (i * 2) + 2), 16);
            event2.minute = Integer.parseInt(record_data.substring((i * 2) + 2, (i * 2) + 4), 16);
            event2.value = Integer.parseInt(record_data.substring((i * 2) + 4, (i * 2) + 6), 16);
            event2.activity = toActivity(Integer.parseInt(record_data.substring((i * 2) + 6, (i * 2) + 8), 16), Integer.parseInt(record_data.substring((i * 2) + 8, (i * 2) + 10), 16));
            record.events.add(event2);
        }
        // An empty record still yields a single absence event at 00:00.
        if (days_data == 0) {
            SleepEvent event3 = new SleepEvent();
            event3.hour = 0;
            event3.minute = 0;
            event3.value = 0;
            event3.activity = BabyActivity.BABY_ABSENCE;
            record.events.add(event3);
        }
        return record;
    }

    /**
     * Same as handleCode62 for the B1 63 frame, reporting through onCommandB163.
     */
    public final void handleCode63(String first, String second) {
        int i = Integer.parseInt(first, 16);
        int dataPacketRelayIndex = Integer.parseInt(second, 16);
        if (listener != null) {
            listener.onCommandB163(i, dataPacketRelayIndex);
        }
    }
}
