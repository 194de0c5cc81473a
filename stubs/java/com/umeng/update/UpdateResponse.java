// Stand-in for the Umeng update SDK: the update found by a check. The stand-in never finds one,
// so it carries nothing.
package com.umeng.update;

public class UpdateResponse {
}
