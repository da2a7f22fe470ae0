/*
 * Lets the user manage an ordered set of wine attributes using two four-column grids. The top grid
 * lists the chosen attributes and can be reordered by dragging, while the bottom grid lists every
 * attribute and flags the chosen ones. Both grids are filled from one wine_attr response, and
 * later edits change both adapters in step. The delete button's text records whether there are
 * unsaved changes. When changes are pending, a tap sends the top grid's ids, in display order, to
 * change_attr_order.
 */
package com.welrolor.winesbook.ui.detail;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.adapter.AttributeAdapter;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.BaseBean;
import com.welrolor.winesbook.data.WineAttrBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AttributeActivity extends BaseActivity {

    @BindView(R.id.rv1)
    public RecyclerView rv1;
    @BindView(R.id.rv2)
    public RecyclerView rv2;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.btn_delete)
    TextView btnDelete;


    /**
     * Backs rv1 and holds the selected attributes, in the order they will be saved.
     */
    AttributeAdapter adapter1;
    /**
     * Backs rv2 and holds every attribute; an item's type flag is true while that attribute is
     * also in adapter1.
     */
    AttributeAdapter adapter2;
    /**
     * Both adapters begin with this same empty list; getTagList later gives each adapter its own
     * list through setNewData.
     */
    ArrayList<WineAttrBean.List> list=new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_attribute;
    }

    @Override
    protected void initView() {
        activity.setBarBiack(true);

        rv1.setLayoutManager(new GridLayoutManager(activity,4,GridLayoutManager.VERTICAL,false));
        adapter1=new AttributeAdapter(R.layout.item_attribute,list,this,rv1);
        rv1.setAdapter(adapter1);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback1 = new ItemDragAndSwipeCallback(adapter1);
        ItemTouchHelper itemTouchHelper1 = new ItemTouchHelper(itemDragAndSwipeCallback1);
        itemTouchHelper1.attachToRecyclerView(rv1);
        // Dragging starts only from the item's R.id.tv view, and it changes the order of
        // adapter1's data, which changeAttrOrder reads.
        adapter1.enableDragItem(itemTouchHelper1,R.id.tv, true);


        rv2.setLayoutManager(new GridLayoutManager(activity,4,GridLayoutManager.VERTICAL,false));
        // rv2 has no ItemTouchHelper, so its items cannot be dragged.
        adapter2=new AttributeAdapter(R.layout.item_attribute,list,this,rv2);
        rv2.setAdapter(adapter2);
    }

    @Override
    protected void initData() {
        getTagList();
    }

    private void getTagList(){
        ApiStore.createApi(ApiService.class)
                .wine_attr(ConstantUtil.TOKEN,"android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WineAttrBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull WineAttrBean wineAttrBean) {
                        // Any other code leaves both grids with their current data.
                        if (wineAttrBean.getCode()==20000){
                            WineAttrBean.List[] userList=wineAttrBean.getData().getUser_list();
                            WineAttrBean.List[] allList=wineAttrBean.getData().getList();
                            ArrayList<WineAttrBean.List> selectedList=new ArrayList<>();
                            ArrayList<WineAttrBean.List> optionList=new ArrayList<>();
                            // Collect the user's attributes and mark the ones already chosen in the full list
                            for (int i = 0;i<allList.length;i++){
                                // Only the first pass of the outer loop fills selectedList,
                                // because after it the size check fails; if allList is empty,
                                // selectedList stays empty even when userList has entries.
                                for (int j = 0;j<userList.length;j++){
                                    if (selectedList.size()<userList.length){
                                        selectedList.add(userList[j]);
                                    }
                                    // Matching is by id, so every allList entry whose id appears
                                    // in userList is flagged, and that flag shows in rv2.
                                    if (allList[i].getId()==userList[j].getId()){
                                        allList[i].setType(true);
                                    }
                                }
                                // Each allList entry goes into optionList whether or not it was
                                // flagged.
                                optionList.add(allList[i]);
                            }
                            // selectedList keeps the server's userList order, which is the
                            // starting order for dragging.
                            adapter1.setNewData(selectedList);
                            adapter2.setNewData(optionList);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void setEvent() {
        adapter2.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                List<WineAttrBean.List> data=adapter.getData();
                // The attribute is already in adapter1, so nothing is added a second time.
                if (data.get(position).isType()){
                    return true;
                }else{
                    data.get(position).setType(true);
                    adapter2.notifyItemChanged(position);
                    // adapter1 gets a new entry built from the name and id, with type false,
                    // rather than the object shown in rv2; the id is what links the two.
                    adapter1.addData(new WineAttrBean.List(data.get(position).getName(),data.get(position).getId(),false));
                    // Setting data13 marks unsaved changes, so the next button tap saves.
                    btnDelete.setText(getResources().getString(R.string.data13));
                    return false;
                }
            }
        });

        adapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every adapter2 entry with the removed id is unflagged, so it can be long-pressed
                // and added again.
                for (int i = 0;i<adapter2.getData().size();i++){
                    // The id is read from adapter1 before the remove call below; if the steps were
                    // swapped, position would point at a different item or past the end.
                    if (adapter2.getData().get(i).getId()==((WineAttrBean.List)adapter.getData().get(position)).getId()){
                        adapter2.getData().get(i).setType(false);
                        adapter2.notifyItemChanged(i);

                    }
                }
                adapter1.remove(position);
                // A removal also counts as an unsaved change.
                btnDelete.setText(getResources().getString(R.string.data13));
            }
        });

        adapter1.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete:
                // The button text stores the state. data13 means there are unsaved changes.
                // Otherwise the tap switches adapter1 between leaveDeleteMode and enterDeleteMode.
                if (btnDelete.getText().toString().equals(getResources().getString(R.string.data13))){
                    changeAttrOrder();
                }else {
                    // This branch runs only when the text is not data13. Leaving delete mode
                    // restores data6, and entering it sets data13, so the tap after entering
                    // delete mode saves.
                    if (adapter1.deleteMode){
                        adapter1.leaveDeleteMode();
                        btnDelete.setText(getResources().getString(R.string.data6));
                    }else{
                        adapter1.enterDeleteMode();
                        btnDelete.setText(getResources().getString(R.string.data13));
                    }
                }


                break;
        }
    }

    private void changeAttrOrder(){
        // This local list is separate from the list field. It holds adapter1's ids as strings, in
        // the order the grid shows them after any drags.
        ArrayList<String> list=new ArrayList<>();
        for (int i = 0;i<adapter1.getData().size();i++){
            list.add(String.valueOf(adapter1.getData().get(i).getId()));
        }
        // The same token and "android" platform string as wine_attr; the server receives the full
        // ordered id list, not only the changes.
        ApiStore.createApi(ApiService.class)
                .change_attr_order(ConstantUtil.TOKEN,"android",list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        ToastUtil.show(activity,baseBean.getMsg());
                        // Only success leaves delete mode and restores data6, which clears the
                        // unsaved state.
                        adapter1.leaveDeleteMode();
                        btnDelete.setText(getResources().getString(R.string.data6));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request keeps the data13 state, so the next tap saves again.
                        ToastUtil.show(activity, throwable.getMessage());
                    }
                });
    }
}
