package com.syvotro.android.aliyun_oss_client.internal;

//Request构造函数中由builder传入的标记参数
public class RequestBuilderTag {
}
