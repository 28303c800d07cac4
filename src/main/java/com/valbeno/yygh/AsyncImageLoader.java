package com.valbeno.yygh;

/**
 * 医院列表的异步图片加载器；图片实际由SimpleImageLoader加载
 */
class AsyncImageLoader {
}
