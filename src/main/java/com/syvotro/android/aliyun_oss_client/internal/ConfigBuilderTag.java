package com.syvotro.android.aliyun_oss_client.internal;

//Config构造函数中由builder传入的标记参数
public class ConfigBuilderTag {
}
