/*
 * Gathers shared string constants: the keys of a result map, data-status and resource-status
 * codes, and Chinese user-facing messages for missing input and for failed terminal and position
 * operations. Every value is a String, numeric-looking status codes included, so callers must
 * compare them with equals. TerminalController.findResourceState reads the status codes and
 * display names from here.
 */
package com.ai.bss.terminal.constant;

public class TerminalConsts {

    /**
     * Key for a result's code entry in a map, with RESULT_MSG_KEY below keying the message;
     * producers and consumers must use these exact literals.
     */
    public final static String RESULT_CODE_KEY = "sucees";
    public final static String RESULT_MSG_KEY = "msg";

    // data_status
    public final static String DATA_STATUS_EFFECTIVE = "1";
    /**
     * Data status flags: "1" above marks a record as in effect, "0" here marks it as invalid.
     */
    public final static String DATA_STATUS_INVALID = "0";

    // Resource Status
    public final static String RESOURCE_STATUS_ENTER = "0";
    public final static String RESOURCE_STATUS_ENTER_STR = "录入";
    /**
     * Each status code is paired with the display name after it. findResourceState returns the
     * entry, registered, authentication, activation and disable pairs.
     */
    public final static String RESOURCE_STATUS_REGISTERED = "1";
    public final static String RESOURCE_STATUS_REGISTERED_STR = "注册";
    public final static String RESOURCE_STATUS_AUTHENTICATION = "2";
    public final static String RESOURCE_STATUS_AUTHENTICATION_STR = "鉴权";
    public final static String RESOURCE_STATUS_ACTIVATION = "3";
    public final static String RESOURCE_STATUS_ACTIVATION_STR = "激活";
    public final static String RESOURCE_STATUS_DISABLE = "4";
    public final static String RESOURCE_STATUS_DISABLE_STR = "停用";


    /**
     * Messages for empty or missing input: parameters, position coordinates, the terminal, a
     * web-supplied position, a terminal event and a position id.
     */
    public final static String EXCEPTION_MSG_INVALID_PARAMENTER = "参数为空！";
    public final static String TERMINAL_POSITION_ERROR ="设备点位经纬度缺失";
    public final static String TERMINAL_NULL ="设备为空";
    public final static String WEB_TERMINAL_POSITION_NULL = "Web端传入的设备点位为空";
    public final static String TERMINAL_EVENT_NULL = "终端事件为空";
    public final static String TERMINAL_POSITIONID_NULL = "设备点位ID为空";


    /**
     * Messages for a position or event found empty and for a failed TerminalEvent call; the groups
     * after them report failed position and terminal operations.
     */
    public  final static String FIND_TERMINAL_POSITION_NULL = "数据库查找的设备点位为空";
    public final static String EVENT_POSTION_NULL = "事件点位为空";
    public final static String FIND_TERMINAL_EVENT_FAILED = "调用TerminalEvent接口失败";

    public final static String SAVE_TERMINAL_POSITION_FAILED = "保存设备点位失败";
    public final static String FIND_TERMINAL_POSITION_FAILED = "查找设备点位失败";
    public final static String UPDATE_TERMINAL_POSITION_FAILED = "更新设备点位失败";
    public final static String DELETE_TERMINAL_POSITION_FAILED ="删除点位失败";

    public final static String FIND_TERMINAL_FAILED ="查找设备失败";
    public final static String SAVE_TERMINAL_FAILED ="保存设备失败";

}
