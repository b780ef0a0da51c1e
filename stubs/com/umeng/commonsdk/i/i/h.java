// Stand-in for the analytics SDK's config listener i.i.h (the real SDK is not available here):
// implemented by com.umeng.commonsdk.i.j.b_2, which reads its level from the given reader.
package com.umeng.commonsdk.i.i;

import com.umeng.commonsdk.i.h.b_2.a_2;

public interface h {
    void a(a_2 configReader);
}
