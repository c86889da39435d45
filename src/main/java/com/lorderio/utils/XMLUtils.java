/*
 * Parses an XML string into an object of the requested class with XStream. It first denies every
 * type, then allows null, primitives, arrays, collections, maps, String, Date, the class itself
 * and every type in the class's package and its subpackages. The root element "content" maps to
 * that class.
 */
package com.lorderio.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class XMLUtils {

	/**
	 * xml转换为object
	 * 
	 * @param xmlStr
	 * @param cls
	 * @return
	 */
	public static <T> T toBean(String xmlStr, Class<T> cls) {
		XStream xstream = new XStream();
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypes(new Class[] { String.class, Date.class, cls });
		String clsName = cls.getName();
		int lastDot = clsName.lastIndexOf('.');
		// For com.a.b.Foo this allows "com.a.**"; a class in the default package has no dot and
		// gets no wildcard.
		if (lastDot > 0) {
			xstream.allowTypesByWildcard(new String[] { clsName.substring(0, lastDot) + ".**" });
		}
		xstream.alias("content", cls);
		xstream.autodetectAnnotations(true);
		// The cast is unchecked, so a root of another allowed type fails only when the caller uses
		// the result.
		return (T) xstream.fromXML(xmlStr);

	}

}
