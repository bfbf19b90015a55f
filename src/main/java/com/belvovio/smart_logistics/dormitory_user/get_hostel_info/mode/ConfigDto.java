package com.belvovio.smart_logistics.dormitory_user.get_hostel_info.mode;

/**
 * Entries arrive as a list. Key and value are matched as exact strings.
 */
public class ConfigDto{

    /*
    *   配置项的key
    *   配置项key=3表示是否启用 宿舍确认入住 功能
    */
    public String configKey;

    // 配置项值
    public String configValue;

}
