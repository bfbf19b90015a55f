/*
 * Exposes a byte array as an HttpBody; getContent returns the very array passed in, not a copy.
 */
package com.syvotro.android.aliyun_oss_client.internal;

import com.melvenex.canteen.http.request.HttpBody;

public class ByteArrayBody extends HttpBody {
    final public byte[] content;
    public ByteArrayBody(HttpDateFormatter format,byte[] content){
        
        this.content=content;
    }

    @Override
    public byte[] getContent(){
        return content;
    }
}
