/*
 * Base repository that reads its Api interface from the subclass's type argument and gets an
 * implementation from the INetService returned by Shadow. During construction it passes that
 * object to onCreate. getApi retries the lookup when api is still null.
 */
package com.elronor.mvvm;

import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.INetService;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseRepository<Api> implements IRepository<Api> {

  public Class<Api> actionClass;

  public Api api;

  public BaseRepository() {
    // 通过反射获得运行时类型
    Type genType = getClass().getGenericSuperclass();
    if (genType instanceof ParameterizedType) {
      Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
      // This works only for a direct subclass that fixes Api, as in class UserRepository extends
      // BaseRepository<UserApi>; otherwise actionClass stays null and api is never set.
      actionClass = (Class<Api>) params[0];
    }
    init();
    // Runs inside the base constructor, so subclass field initializers have not yet run when
    // onCreate receives api.
    onCreate(api);
  }

  public Api getApi() {
    if (api == null) {
      Type genType = getClass().getGenericSuperclass();
      if (genType instanceof ParameterizedType) {
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        actionClass = (Class<Api>) params[0];
      }
      init();
    }
    return api;
  }

  protected void init() {
    if (actionClass != null) {
      api = Shadow.getService(INetService.class).getServiceApi(actionClass);
    }
  }

  @Override
  public void onDestroy() {}

}
