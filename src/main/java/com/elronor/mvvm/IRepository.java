/*
 * Repository lifecycle: BaseRepository calls onCreate with its resolved Api during construction.
 */
package com.elronor.mvvm;

public interface IRepository<Api> {

  void onCreate(Api api);

  void onDestroy();


}
