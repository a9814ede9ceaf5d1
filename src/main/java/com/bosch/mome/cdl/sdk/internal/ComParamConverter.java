/*
 * Turns service keys into named com params: each key's trimmed label becomes the name, its type
 * decides how the qualifier text is parsed, and the results are gathered in a map keyed by name
 * and wrapped in a ComParamList. fromEcuConfig merges two key lists from an ECU configuration and
 * fromComParamList converts a single list, both going through convertComParams, which uses
 * parseInteger and parseLongArray for numeric values.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts service keys into com param lists.
 */
public final class ComParamConverter {

  /**
   * Builds the com param list from an ECU configuration.
   * 
   * @param readParams
   *          the ecu configuration
   * @return the com param list
   */
  public static ComParamList fromEcuConfig(ReadParams readParams) {
    // A LinkedHashMap keeps first-insertion order, and a later key with the same name replaces the
    // value but keeps its position.
    HashMap<String, ComParam> comParamMap = new LinkedHashMap<String, ComParam>();

    if (readParams.meta != null) {
      for (ComParam comParam : (ArrayList<ComParam>) convertComParams(readParams.meta.items)) {
        comParamMap.put(comParam.shortname, comParam);
      }
    }

    // Ref entries are added after meta items, so when both have the same name the ref value wins.
    if (readParams.ref != null) {
      for (ComParam comParam : (ArrayList<ComParam>) convertComParams(readParams.ref.entries)) {
        comParamMap.put(comParam.shortname, comParam);
      }
    }

    return new ComParamList(comParamMap);
  }

  /**
   * Builds the com param list from a list of service keys.
   * 
   * @param comParams
   *          the parameters
   * @return the com param list
   */
  public static ComParamList fromComParamList(List<ServiceKey> comParams) {
    // A plain HashMap gives an unspecified iteration order, and among duplicate names the last one
    // wins.
    HashMap<String, ComParam> comParamMap = new HashMap<String, ComParam>();

    for (ComParam comParam : (ArrayList<ComParam>) convertComParams(comParams)) {
      comParamMap.put(comParam.shortname, comParam);
    }

    return new ComParamList(comParamMap);
  }

  /**
   * Converts a list of ServiceKeys to their respective ComParams.
   * 
   * @param comParamXmlList
   *          the list of com-params
   * @return the array list
   */
  private static ArrayList convertComParams(List comParamXmlList) {
    ArrayList<ComParam> comParams = new ArrayList<ComParam>();

    if (comParamXmlList != null) {
      Iterator iter = comParamXmlList.iterator();
      while (iter.hasNext()) {

        ServiceKey comParamXml = (ServiceKey) iter.next();
        String shortname = StringUtils2.trimOrEmpty(comParamXml.label);
        String valueAsString = comParamXml.qualifier;

        PduParamType2 comParamType = comParamXml.kind;

        // a missing type is treated as signed 32 bit number
        if (comParamType == null) {
          comParamType = PduParamType2.PDU_PT_SNUM32;
        }

        Object value;
        switch (comParamType) {

        case PDU_PT_SNUM16:
        case PDU_PT_SNUM32:
        case PDU_PT_SNUM8:

        case PDU_PT_UNUM16:
        case PDU_PT_UNUM32:
        case PDU_PT_UNUM8:

          value = parseInteger(valueAsString);
          break;

        case PDU_PT_BYTEFIELD:

          value = new ByteBuffer2(valueAsString);
          break;

        case PDU_PT_LONGFIELD:

          value = parseLongArray(valueAsString);
          break;

        // Any other type makes the whole conversion fail with an exception.
        default:

          throw new IllegalArgumentException("ComParamType is not known: " + comParamType);
        }

        // The stored type comes from the raw kind, so a key without one is parsed as a 32-bit
        // number but keeps a null type.
        comParams.add(new ComParam(shortname, value, (comParamXml.kind == null ? null
                : PduParamType.valueOf(comParamXml.kind.name())), (comParamXml.owner == null ? null
                : PduCommPhase.valueOf(comParamXml.owner.name()))));

      }
    }
    return comParams;
  }

  private static Long[] parseLongArray(String valueAsString) {
    Long[] value = null;
    if (valueAsString != null) {
      String[] valuesStr = valueAsString.split(" ");
      value = new Long[valuesStr.length];
      for (int i = 0; i < valuesStr.length; i++) {
        String str = valuesStr[i];
        Long lValue = null;
        if (str != null) {
          if (str.startsWith("0x") || str.startsWith("0X")) {
            // Each space-separated token is hex with a 0x prefix and decimal otherwise, so "0x10
            // 20" gives [16, 20], while two spaces in a row leave an empty token that Long.valueOf
            // rejects.
            lValue = Long.parseLong(str.substring(2), 16);
          } else {
            lValue = Long.valueOf(str);
          }
        }
        value[i] = lValue;
      }
    }
    return value;
  }

  public static Integer parseInteger(String valueAsString) {
    Integer value = null;
    if (valueAsString != null) {
      if (valueAsString.startsWith("0x") || valueAsString.startsWith("0X")) {
        // Hex is parsed as a long and then cast, so "0xFFFFFFFF" becomes -1, whereas decimal text
        // outside the int range throws NumberFormatException and null input gives null.
        value = (int) Long.parseLong(valueAsString.substring(2), 16);
      } else {
        value = Integer.valueOf(valueAsString);
      }
    }
    return value;
  }

}
