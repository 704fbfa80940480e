/*
 * Carries a generic type to runtime through an anonymous subclass, e.g. new TType<List<String>>()
 * {} yields List<String>.
 */
package com.zaldeto.httprequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 类型标记：子类的泛型参数T即为返回数据的类型，例如 new TType&lt;String&gt;() {}
 */
public abstract class TType<T> {
    /**
     * @return T的Type，取自子类的泛型父类
     */
    public Type getTType() {
        Type superclass = getClass().getGenericSuperclass();
        // A raw subclass has no parameterized superclass and fails here.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("missing type parameter");
        }
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
}
